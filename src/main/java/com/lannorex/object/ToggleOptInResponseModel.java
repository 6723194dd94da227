/*
 * Reply to an opt-in toggle: the BaseResponseModel fields plus the "newsletter" flag, parcelled as
 * the base fields followed by the flag.
 */
package com.lannorex.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lannorex.models.BaseResponseModel;

public class ToggleOptInResponseModel extends BaseResponseModel {

    public static final Parcelable.Creator<ToggleOptInResponseModel> CREATOR = new Parcelable.Creator<ToggleOptInResponseModel>() {
        @Override
        public ToggleOptInResponseModel createFromParcel(Parcel source) {
            return new ToggleOptInResponseModel(source);
        }

        @Override
        public ToggleOptInResponseModel[] newArray(int size) {
            return new ToggleOptInResponseModel[size];
        }
    };
    @SerializedName("newsletter")
    Boolean newsletter;

    public Boolean getNewsletter() {
        return newsletter;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue tags the value's type, so null is kept; the constructor's readValue returns
        // it as null, not false.
        dest.writeValue(this.newsletter);
    }

    public ToggleOptInResponseModel() {
    }

    protected ToggleOptInResponseModel(Parcel in) {
        super(in);
        this.newsletter = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
