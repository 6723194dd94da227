/*
 * Carries a server reply whose "data" object is one subscribed point package, along with the
 * BaseResponseModel fields, and moves it through a Parcel. The Creator calls the protected
 * constructor, which must read back exactly what writeToParcel wrote, in the same order: base
 * fields, then the package.
 */
package com.lannorex.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lannorex.models.BaseResponseModel;
import com.lannorex.models.PointSubscribedPackageModel;

public class PointSubscriptionUserResponseModel extends BaseResponseModel {

    public static final Parcelable.Creator<PointSubscriptionUserResponseModel> CREATOR = new Parcelable.Creator<PointSubscriptionUserResponseModel>() {
        @Override
        public PointSubscriptionUserResponseModel createFromParcel(Parcel source) {
            return new PointSubscriptionUserResponseModel(source);
        }

        @Override
        public PointSubscriptionUserResponseModel[] newArray(int size) {
            return new PointSubscriptionUserResponseModel[size];
        }
    };
    @SerializedName("data")
    PointSubscribedPackageModel data;

    public PointSubscribedPackageModel getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the concrete class before the object, and a null package is
        // written as null.
        dest.writeParcelable(this.data, flags);
    }

    public PointSubscriptionUserResponseModel() {
    }

    protected PointSubscriptionUserResponseModel(Parcel in) {
        super(in);
        // The package's own class loader is passed so its CREATOR can be found when the object is
        // read back.
        this.data = in.readParcelable(PointSubscribedPackageModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
