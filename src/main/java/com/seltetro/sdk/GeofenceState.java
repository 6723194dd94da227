package com.seltetro.sdk;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;

/** The proximity state of one stored geofence. */
@Entity(tableName = "geofences_state")
public class GeofenceState extends InventoryEntityState {

    public GeofenceState() {
    }

    @Ignore
    public GeofenceState(long inventoryId) {
        super(inventoryId);
    }
}
