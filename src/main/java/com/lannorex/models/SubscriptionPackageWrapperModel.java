/*
 * Groups packages into two lists of SubscriptionPackageModel, one under the subscription key and
 * one under pack_of_download, and parcels both lists.
 */
package com.lannorex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubscriptionPackageWrapperModel implements Parcelable {

    @SerializedName("subscription")
    ArrayList<SubscriptionPackageModel> subscription;

    @SerializedName("pack_of_download")
    ArrayList<SubscriptionPackageModel> packOfDownload;

    public ArrayList<SubscriptionPackageModel> getSubscription() {
        return subscription;
    }

    public ArrayList<SubscriptionPackageModel> getPackOfDownload() {
        return packOfDownload;
    }

    public static final Creator<SubscriptionPackageWrapperModel> CREATOR = new Creator<SubscriptionPackageWrapperModel>() {
        @Override
        public SubscriptionPackageWrapperModel createFromParcel(Parcel source) {
            return new SubscriptionPackageWrapperModel(source);
        }

        @Override
        public SubscriptionPackageWrapperModel[] newArray(int size) {
            return new SubscriptionPackageWrapperModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes a length and then each element through its own writeToParcel. A null
     * list is written as length -1, so it comes back as null rather than as an empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.subscription);
        dest.writeTypedList(this.packOfDownload);
    }

    public SubscriptionPackageWrapperModel() {
    }

    /**
     * Lists must be read in the order written, subscription first; createTypedArrayList rebuilds
     * each element with SubscriptionPackageModel.CREATOR.
     */
    protected SubscriptionPackageWrapperModel(Parcel in) {
        this.subscription = in.createTypedArrayList(SubscriptionPackageModel.CREATOR);
        this.packOfDownload = in.createTypedArrayList(SubscriptionPackageModel.CREATOR);
    }
}
