/*
 * Response model mapping the data JSON value to one SubscriptionPackageWrapperModel, extending
 * BaseResponseModel. Its CREATOR builds instances through the protected parcel constructor. That
 * constructor reads the base fields first and then the wrapper, mirroring writeToParcel.
 */
package com.lannorex.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lannorex.models.BaseResponseModel;
import com.lannorex.models.SubscriptionPackageWrapperModel;

public class ListSubscriptionPackageResponseModel extends BaseResponseModel {
    @SerializedName("data")
    SubscriptionPackageWrapperModel data;

    public static final Parcelable.Creator<ListSubscriptionPackageResponseModel> CREATOR = new Parcelable.Creator<ListSubscriptionPackageResponseModel>() {
        @Override
        public ListSubscriptionPackageResponseModel createFromParcel(Parcel parcel) {
            return new ListSubscriptionPackageResponseModel(parcel);
        }

        @Override
        public ListSubscriptionPackageResponseModel[] newArray(int i) {
            return new ListSubscriptionPackageResponseModel[i];
        }
    };

    /**
     * Null when the JSON had no data value or the response was built with the no-argument
     * constructor.
     */
    public SubscriptionPackageWrapperModel getData() {
        return data;
    }

    public ListSubscriptionPackageResponseModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(data, i);
    }

    protected ListSubscriptionPackageResponseModel(Parcel parcel) {
        super(parcel);
        // Reading must follow the write order, with the wrapper's class loader used to resolve its
        // type.
        data = parcel.readParcelable(SubscriptionPackageWrapperModel.class.getClassLoader());
    }
}
