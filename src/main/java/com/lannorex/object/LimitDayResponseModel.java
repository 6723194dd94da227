/*
 * Response model mapping the data JSON value to a LimitDayModel, on top of BaseResponseModel.
 * Parcelling writes the base fields and then the LimitDayModel, and the parcel constructor reads
 * in that same order.
 */
package com.lannorex.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lannorex.models.BaseResponseModel;
import com.lannorex.models.LimitDayModel;

public class LimitDayResponseModel extends BaseResponseModel {
    @SerializedName("data")
    LimitDayModel limitDay;

    public static final Parcelable.Creator<LimitDayResponseModel> CREATOR = new Parcelable.Creator<LimitDayResponseModel>() {
        @Override
        public LimitDayResponseModel createFromParcel(Parcel parcel) {
            return new LimitDayResponseModel(parcel);
        }

        @Override
        public LimitDayResponseModel[] newArray(int i) {
            return new LimitDayResponseModel[i];
        }
    };

    public LimitDayModel getLimitDay() {
        return limitDay;
    }

    public LimitDayResponseModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(limitDay, i);
    }

    protected LimitDayResponseModel(Parcel parcel) {
        super(parcel);
        // The LimitDayModel class loader lets readParcelable rebuild the stored object; a null
        // limitDay written by writeParcelable reads back as null.
        limitDay = parcel.readParcelable(LimitDayModel.class.getClassLoader());
    }
}
