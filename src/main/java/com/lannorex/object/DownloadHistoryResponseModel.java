/*
 * Response model whose data JSON array maps to a list of DownloadHistoryModel entries, on top of
 * the fields of BaseResponseModel. Parcelling writes the base fields and then the typed list. The
 * parcel constructor reads them back in that order using DownloadHistoryModel.CREATOR.
 */
package com.lannorex.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lannorex.models.BaseResponseModel;
import com.lannorex.models.DownloadHistoryModel;

import java.util.ArrayList;

public class DownloadHistoryResponseModel extends BaseResponseModel {
    @SerializedName("data")
    ArrayList<DownloadHistoryModel> data;

    public static final Parcelable.Creator<DownloadHistoryResponseModel> CREATOR = new Parcelable.Creator<DownloadHistoryResponseModel>() {
        @Override
        public DownloadHistoryResponseModel createFromParcel(Parcel parcel) {
            return new DownloadHistoryResponseModel(parcel);
        }

        @Override
        public DownloadHistoryResponseModel[] newArray(int i) {
            return new DownloadHistoryResponseModel[i];
        }
    };

    /**
     * Null when the response had no data key.
     */
    public ArrayList<DownloadHistoryModel> getData() {
        return data;
    }

    public DownloadHistoryResponseModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // writeTypedList also accepts a null list, and createTypedArrayList then returns null on
        // reading.
        parcel.writeTypedList(data);
    }

    protected DownloadHistoryResponseModel(Parcel parcel) {
        super(parcel);
        data = parcel.createTypedArrayList(DownloadHistoryModel.CREATOR);
    }
}
