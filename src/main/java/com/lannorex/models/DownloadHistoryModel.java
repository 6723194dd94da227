/*
 * Describes one entry of a download history as seven strings that Gson fills from the JSON keys
 * named in the annotations, and exposes them through read-only getters. The object moves between
 * Android components through a Parcel. writeToParcel writes the seven strings in declaration
 * order, and the protected constructor, which CREATOR calls, reads them back in that same order.
 */
package com.lannorex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DownloadHistoryModel implements Parcelable {

    @SerializedName("name")
    String name;

    @SerializedName("mode")
    String mode;

    @SerializedName("version")
    String version;

    @SerializedName("date")
    String date;

    @SerializedName("region")
    String region;

    @SerializedName("pda")
    String pda;

    /**
     * Separate from date: the JSON carries both keys and each fills its own field.
     */
    @SerializedName("download_date")
    String download_date;

    public String getName() {
        return name;
    }
    public String getMode() {
        return mode;
    }
    public String getVersion() {
        return version;
    }
    public String getDate() {
        return date;
    }
    public String getRegion() {
        return region;
    }
    public String getPda() {
        return pda;
    }
    public String getDownload_date() {
        return download_date;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null fields are fine here, since writeString records null and readString returns it. A new
     * field must go at the same position in both this method and the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.mode);
        dest.writeString(this.version);
        dest.writeString(this.date);
        dest.writeString(this.region);
        dest.writeString(this.pda);
        dest.writeString(this.download_date);
    }

    public DownloadHistoryModel() {
    }

    protected DownloadHistoryModel(Parcel in) {
        this.name = in.readString();
        this.mode = in.readString();
        this.version = in.readString();
        this.date = in.readString();
        this.region = in.readString();
        this.pda = in.readString();
        this.download_date = in.readString();
    }

    public static final Parcelable.Creator<DownloadHistoryModel> CREATOR = new Parcelable.Creator<DownloadHistoryModel>() {
        @Override
        public DownloadHistoryModel createFromParcel(Parcel source) {
            return new DownloadHistoryModel(source);
        }

        @Override
        public DownloadHistoryModel[] newArray(int size) {
            return new DownloadHistoryModel[size];
        }
    };
}
