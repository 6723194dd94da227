/*
 * Parcelable geofence trigger that adds the fence radius to the fields kept by the base trigger.
 * GeofenceScanner builds one for each hit and sends it through GeofenceBroadcast.
 * GeofenceTriggerLoader builds one for each stored fence. The parcel constructor must read fields
 * in the same order that writeToParcel writes them.
 */
package com.seltetro.sdk.geofence;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltetro.sdk.GeofenceEntity;
import com.seltetro.sdk.GeofenceState;
import com.seltetro.sdk.Trigger;
import com.seltetro.sdk.geofence.doc.IGeofenceTrigger;

public class GeofenceTrigger extends Trigger implements Parcelable, IGeofenceTrigger {

    private final float radius;

    /**
     * The entity must be non-null, because its radius is read here.
     */
    GeofenceTrigger(GeofenceEntity entity, GeofenceState state) {
        super(entity, state);
        this.radius = entity.getRadius();
    }

    private GeofenceTrigger(Parcel in) {
        super(in);
        // Read after the base fields, matching the order in writeToParcel, where the radius is
        // written last.
        this.radius = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.radius);
    }

    /**
     * Lets receivers of the broadcast rebuild the trigger from the intent extra.
     */
    public static final Creator<GeofenceTrigger> CREATOR = new Creator<GeofenceTrigger>() {

        @Override
        public GeofenceTrigger createFromParcel(Parcel source) {
            return new GeofenceTrigger(source);
        }

        @Override
        public GeofenceTrigger[] newArray(int size) {
            return new GeofenceTrigger[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "GeofenceTarget{" +
                "id=" + mId +
                ", name=" + mName +
                ", latitude=" + mLatitude +
                ", longitude=" + mLongitude +
                ", radius=" + radius +
                '}';
    }

}
