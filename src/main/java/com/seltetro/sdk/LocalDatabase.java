/*
 * Declares the Room database over nine entity classes and exposes six DAOs for reading and writing
 * them.
 */
package com.seltetro.sdk;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

/**
 * Room checks the stored schema against this version, so any change to these entities needs a
 * higher version and a migration path.
 */
@Database(entities = {
        GeofenceEntity.class,
        WifiEntity.class,
        BeaconEntity.class,
        GeofenceState.class,
        WifiState.class,
        BeaconState.class,
        TrackBody.class,
        AroundMeTrigger.class,
        BatchedLocation.class
}, version = 12)
abstract class LocalDatabase extends RoomDatabase {
    public abstract HitDao hitDao();

    public abstract AroundMeDao aroundMeTriggerDao();

    public abstract BatchedLocationDao batchedLocationDao();

    public abstract GeofenceDao geofenceDao();

    public abstract WifiDao wifiDao();

    public abstract BeaconDao beaconDao();
}
