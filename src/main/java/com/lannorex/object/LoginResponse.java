/*
 * Response model mapping the data JSON value to a UserModel, extending BaseResponseModel. Its
 * parcel form holds only that UserModel, written by writeToParcel and read back by the protected
 * constructor.
 */
package com.lannorex.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lannorex.models.BaseResponseModel;
import com.lannorex.models.UserModel;

public class LoginResponse extends BaseResponseModel implements Parcelable{
    @SerializedName("data")
    UserModel userModel;

    /**
     * Used by Android to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel parcel) {
            return new LoginResponse(parcel);
        }

        @Override
        public LoginResponse[] newArray(int i) {
            return new LoginResponse[i];
        }
    };

    public UserModel getUserModel() {
        return userModel;
    }

    public LoginResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(userModel, i);
    }

    /**
     * Must read exactly what writeToParcel wrote; UserModel's class loader lets readParcelable
     * resolve the stored class.
     */
    protected LoginResponse(Parcel parcel) {
        userModel = parcel.readParcelable(UserModel.class.getClassLoader());
    }
}
