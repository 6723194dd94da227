/*
 * Holds three daily download counts that Gson reads from the earn_download, point_download and
 * free_download keys, and exposes them through getters. The counts are parcelled as boxed values,
 * so a missing count survives a trip through a Parcel as null.
 */
package com.lannorex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LimitDayModel implements Parcelable {

    @SerializedName("earn_download")
    Integer earnDownload;

    @SerializedName("point_download")
    Integer pointDownload;

    @SerializedName("free_download")
    Integer freeDownload;

    /**
     * Getters return Integer, which is null when the key was absent from the JSON; unboxing that
     * into an int throws NullPointerException.
     */
    public Integer getEarnDownload() {
        return earnDownload;
    }

    public Integer getPointDownload() {
        return pointDownload;
    }

    public Integer getFreeDownload() {
        return freeDownload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.earnDownload);
        dest.writeValue(this.pointDownload);
        dest.writeValue(this.freeDownload);
    }

    public LimitDayModel() {
    }

    /**
     * Each readValue returns Object, so the cast to Integer is required; the reads follow the
     * earn, point, free order used by writeToParcel.
     */
    protected LimitDayModel(Parcel in) {
        this.earnDownload = (Integer) in.readValue(Integer.class.getClassLoader());
        this.pointDownload = (Integer) in.readValue(Integer.class.getClassLoader());
        this.freeDownload = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<LimitDayModel> CREATOR = new Parcelable.Creator<LimitDayModel>() {
        @Override
        public LimitDayModel createFromParcel(Parcel source) {
            return new LimitDayModel(source);
        }

        @Override
        public LimitDayModel[] newArray(int size) {
            return new LimitDayModel[size];
        }
    };
}
