/*
 * Maps a user account record from JSON onto boxed and string fields, some with defaults, and
 * exposes a subset through getters plus one setter for the newsletter flag. Gson fills the
 * annotated keys. Because the class has a no-argument constructor, field initializers run first
 * and keep their values for keys absent from the JSON. The object crosses component boundaries
 * through a Parcel, where writeToParcel and the protected constructor share one fixed order of
 * nineteen values that differs from the declaration order.
 */
package com.lannorex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserModel implements Parcelable {


    @SerializedName("ID")
    Integer id;

    @SerializedName("user_login")
    String userLogin;

    @SerializedName("user_pass")
    String userPass;

    @SerializedName("user_nicename")
    String niceName;

    @SerializedName("user_email")
    String email;

    @SerializedName("user_url")
    String userURL;

    @SerializedName("user_registered")
    String userRegistered;

    @SerializedName("user_activation_key")
    String useractivationKey;

    @SerializedName("user_status")
    Integer userStatus;

    @SerializedName("display_name")
    String displayName;

    @SerializedName("avatar")
    String avatar;

    /**
     * Defaults to false, so a reply without the newsletter key reads as false rather than null.
     */
    @SerializedName("newsletter")
    Boolean newsletter=false;

    @SerializedName("isFacebook")
    Boolean isFacebookAccount=false;

    /**
     * Has no SerializedName, so Gson matches it against a JSON key spelled like the field itself;
     * without that key it keeps true.
     */
    Boolean isAllowSubscription=true;

    /**
     * Empty-string defaults mean getFirstname and getLastname return an empty string rather than
     * null when these keys are absent.
     */
    @SerializedName("first_name")
    String firstname = "";

    @SerializedName("last_name")
    String lastname = "";

    @SerializedName("country")
    String country;

    @SerializedName("state")
    String state;

    @SerializedName("city")
    String city;


    public UserModel() {

    }

    /**
     * Reads in writeToParcel's order, where firstname and lastname follow niceName rather than
     * sitting at their declared position. Booleans and Integers come back through readValue, so a
     * null written by the other side stays null.
     */
    protected UserModel(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userLogin = in.readString();
        this.userPass = in.readString();
        this.niceName = in.readString();
        this.firstname = in.readString();
        this.lastname = in.readString();
        this.email = in.readString();
        this.userURL = in.readString();
        this.userRegistered = in.readString();
        this.useractivationKey = in.readString();
        this.userStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.displayName = in.readString();
        this.avatar=in.readString();
        this.newsletter=(Boolean)in.readValue(Boolean.class.getClassLoader());
        this.isFacebookAccount=(Boolean) in.readValue(Boolean.class.getClassLoader());
        this.country=in.readString();
        this.state=in.readString();
        this.city=in.readString();
        this.isAllowSubscription = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public Integer getId() {
        return id;
    }


    public String getEmail() {
        return email;
    }

    public Boolean getNewsletter() {
        return newsletter;
    }

    /**
     * The only setter in the class; it changes the in-memory value, which later parcelling carries
     * along.
     */
    public void setNewsletter(Boolean newsletter) {
        this.newsletter = newsletter;
    }

    public Boolean getFacebookAccount() {
        return isFacebookAccount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * isAllowSubscription is written last. A new field must go at the same position here and in
     * the Parcel constructor to keep the two in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.userLogin);
        dest.writeString(this.userPass);
        dest.writeString(this.niceName);
        dest.writeString(this.firstname);
        dest.writeString(this.lastname);
        dest.writeString(this.email);
        dest.writeString(this.userURL);
        dest.writeString(this.userRegistered);
        dest.writeString(this.useractivationKey);
        dest.writeValue(this.userStatus);
        dest.writeString(this.displayName);
        dest.writeString(this.avatar);
        dest.writeValue(this.newsletter);
        dest.writeValue(this.isFacebookAccount);
        dest.writeString(this.country);
        dest.writeString(this.state);
        dest.writeString(this.city);
        dest.writeValue(this.isAllowSubscription);

    }

    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel source) {
            return new UserModel(source);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
}
