/*
 * Pairs a UserModel with an authorization token string and parcels them together: the user first
 * through writeParcelable, then the token.
 */
package com.lannorex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSession implements Parcelable {

    UserModel userModel;

    String authorizationToken;

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the object, so readParcelable can rebuild
        // it with UserModel's class loader. A null user is written as such and read back as null.
        dest.writeParcelable(this.userModel, flags);
        dest.writeString(this.authorizationToken);

    }

    public UserSession() {
    }

    protected UserSession(Parcel in) {
        this.userModel = in.readParcelable(UserModel.class.getClassLoader());
        this.authorizationToken = in.readString();
    }

    public static final Parcelable.Creator<UserSession> CREATOR = new Parcelable.Creator<UserSession>() {
        @Override
        public UserSession createFromParcel(Parcel source) {
            return new UserSession(source);
        }

        @Override
        public UserSession[] newArray(int size) {
            return new UserSession[size];
        }
    };
}
