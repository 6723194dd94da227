package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;

import com.google.android.gms.location.Geofence;

import java.util.concurrent.TimeUnit;

/**
 * Entity that represents a Geofence.
 */
@Entity(tableName = "geofence_inventory")
public class GeofenceEntity extends InventoryEntity {


    /**
     * Radius of the circular region, passed unchanged to Geofence.Builder. An item without a
     * radius gets 0.
     */
    @ColumnInfo(name = "radius")
    private float mRadius;

    // This is used by Room persistence library
    public GeofenceEntity() {
        // Empty
    }

    @Ignore
    GeofenceEntity(NearbyItemDto item) {
        super(item);
        this.mRadius = item.radius != null ? item.radius : 0;
    }

    /**
     * The request id is the inventory id, so transition events can be matched back to the stored
     * row. Each geofence expires one day (86,400,000 ms) after it is registered. The loitering
     * delay uses the entity's own dwell time when it is positive. For example, a dwell of 0 with a
     * default of 30000 gives 30000.
     */
    public Geofence toGeofence(long loiteringDelayDefaultMillis) {

        // Builds the Geofence.
        Geofence.Builder builder = new Geofence.Builder();

        // Use the inventory id as the request id.
        builder.setRequestId(String.valueOf(mId));

        // Set the circular region of this geofence.
        builder.setCircularRegion(
                mLatitude,
                mLongitude,
                mRadius
        );

        // Set the expiration duration of the geofence. This geofence gets
        // automatically removed after this period of time.
        builder.setExpirationDuration(
                TimeUnit.MILLISECONDS.convert(1L, TimeUnit.DAYS)
        );

        // Set the transition types of interest. Alerts are only generated for these
        // transitions: enter, exit and dwell.
        builder.setTransitionTypes(
                Geofence.GEOFENCE_TRANSITION_ENTER
                | Geofence.GEOFENCE_TRANSITION_EXIT
                | Geofence.GEOFENCE_TRANSITION_DWELL
        );

        // Set the delay between DWELL geofence transition notifications
        builder.setLoiteringDelay(
                (int) (mDwellMillis > 0 ? mDwellMillis : loiteringDelayDefaultMillis)
        );

        // Create Geofence object
        return builder.build();
    }

    public float getRadius() {
        return mRadius;
    }

    public void setRadius(float mRadius) {
        this.mRadius = mRadius;
    }
}
