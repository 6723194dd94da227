package com.seltetro.sdk.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltetro.sdk.BeaconEntity;
import com.seltetro.sdk.BeaconState;
import com.seltetro.sdk.Trigger;

/** A beacon of the inventory in the state its last scan left it. */
public class BeaconTrigger extends Trigger implements Parcelable {

    BeaconTrigger(BeaconEntity entity, BeaconState state) {
        super(entity, state);
    }

    private BeaconTrigger(Parcel in) {
        super(in);
    }

    public static final Creator<BeaconTrigger> CREATOR = new Creator<BeaconTrigger>() {
        @Override
        public BeaconTrigger createFromParcel(Parcel source) {
            return new BeaconTrigger(source);
        }

        @Override
        public BeaconTrigger[] newArray(int size) {
            return new BeaconTrigger[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
