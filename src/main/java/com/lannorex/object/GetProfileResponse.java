/*
 * Response model mapping the data JSON value to a UserModel, on top of BaseResponseModel. Its
 * parcel form carries the UserModel alone: writeToParcel writes it and the parcel constructor
 * reads it back, so the two have to change together.
 */
package com.lannorex.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lannorex.models.BaseResponseModel;
import com.lannorex.models.UserModel;

public class GetProfileResponse extends BaseResponseModel implements Parcelable {
    @SerializedName("data")
    UserModel userModel;

    public static final Creator<GetProfileResponse> CREATOR = new Creator<GetProfileResponse>() {
        @Override
        public GetProfileResponse createFromParcel(Parcel parcel) {
            return new GetProfileResponse(parcel);
        }

        @Override
        public GetProfileResponse[] newArray(int i) {
            return new GetProfileResponse[i];
        }
    };

    public UserModel getUserModel() {
        return userModel;
    }

    public GetProfileResponse() {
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
     * UserModel's class loader lets readParcelable find the class of the stored object.
     */
    protected GetProfileResponse(Parcel parcel) {
        userModel = parcel.readParcelable(UserModel.class.getClassLoader());
    }
}
