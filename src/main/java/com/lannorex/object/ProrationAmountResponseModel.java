/*
 * Wraps a server reply whose "data" object is a proration amount, together with the
 * BaseResponseModel fields, so it can be parcelled between screens. writeToParcel writes the base
 * fields and then the amount, and the Parcel constructor reads them in the same order. Adding a
 * field means changing both methods at the same position.
 */
package com.lannorex.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lannorex.models.BaseResponseModel;
import com.lannorex.models.ProrationAmountModel;

public class ProrationAmountResponseModel extends BaseResponseModel {

    public static final Parcelable.Creator<ProrationAmountResponseModel> CREATOR = new Parcelable.Creator<ProrationAmountResponseModel>() {
        @Override
        public ProrationAmountResponseModel createFromParcel(Parcel source) {
            return new ProrationAmountResponseModel(source);
        }

        @Override
        public ProrationAmountResponseModel[] newArray(int size) {
            return new ProrationAmountResponseModel[size];
        }
    };
    @SerializedName("data")
    ProrationAmountModel prorationAmount;

    public ProrationAmountModel getProrationAmount() {
        return prorationAmount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.prorationAmount, flags);
    }

    public ProrationAmountResponseModel() {
    }

    protected ProrationAmountResponseModel(Parcel in) {
        super(in);
        // The class loader of ProrationAmountModel lets readParcelable locate its CREATOR; a null
        // amount written by writeParcelable comes back as null.
        this.prorationAmount = in.readParcelable(ProrationAmountModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
