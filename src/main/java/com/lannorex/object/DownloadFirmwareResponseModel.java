/*
 * Response model extending BaseResponseModel whose data JSON value maps to a single download URL
 * string. writeToParcel lets the base class write its fields first and then appends the URL. The
 * parcel constructor reads in that same order, so the two must change together.
 */
package com.lannorex.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lannorex.models.BaseResponseModel;

public class DownloadFirmwareResponseModel extends BaseResponseModel {
    @SerializedName("data")
    String downloadUrl;

    public static final Parcelable.Creator<DownloadFirmwareResponseModel> CREATOR = new Parcelable.Creator<DownloadFirmwareResponseModel>() {
        @Override
        public DownloadFirmwareResponseModel createFromParcel(Parcel parcel) {
            return new DownloadFirmwareResponseModel(parcel);
        }

        @Override
        public DownloadFirmwareResponseModel[] newArray(int i) {
            return new DownloadFirmwareResponseModel[i];
        }
    };

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public DownloadFirmwareResponseModel() {
    }

    /**
     * Reports no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(downloadUrl);
    }

    protected DownloadFirmwareResponseModel(Parcel parcel) {
        super(parcel);
        downloadUrl = parcel.readString();
    }
}
