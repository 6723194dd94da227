/*
 * Holds a proration amount as a boxed Double together with a status string, both mapped by Gson.
 * They cross a Parcel with the amount first and the status second.
 */
package com.lannorex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProrationAmountModel implements Parcelable {

    /**
     * Null when the JSON lacks the key; getProrationAmount passes that null through, so unboxing
     * to double needs a check.
     */
    @SerializedName("proration_amount")
    Double prorationAmount;

    @SerializedName("status")
    String status;

    public Double getProrationAmount() {
        return prorationAmount;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.prorationAmount);
        dest.writeString(this.status);
    }

    public ProrationAmountModel() {
    }

    /**
     * The cast is required because readValue returns Object, and it yields null when null was
     * written.
     */
    protected ProrationAmountModel(Parcel in) {
        this.prorationAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.status = in.readString();
    }

    public static final Parcelable.Creator<ProrationAmountModel> CREATOR = new Parcelable.Creator<ProrationAmountModel>() {
        @Override
        public ProrationAmountModel createFromParcel(Parcel source) {
            return new ProrationAmountModel(source);
        }

        @Override
        public ProrationAmountModel[] newArray(int size) {
            return new ProrationAmountModel[size];
        }
    };
}
