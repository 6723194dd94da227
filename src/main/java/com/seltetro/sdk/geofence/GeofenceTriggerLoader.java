package com.seltetro.sdk.geofence;

import android.os.Handler;

import com.seltetro.sdk.StoredGeofence;
import com.seltetro.sdk.SeltetroRequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads all stored geofences as triggers and delivers them on the handler's thread. The caller
 * must set all three fields before running it. The inventory read happens on whichever thread
 * calls run. A null geofence list yields an empty result rather than skipping the callback.
 */
class GeofenceTriggerLoader implements Runnable {

    Handler handler;

    GeofenceScanner scanner;
    SeltetroRequestCallback callback;

    @Override
    public void run() {
        final List<GeofenceTrigger> triggers = new ArrayList<>();
        List<StoredGeofence> geofences = scanner.repositories.inventory().getGeofences();
        if (geofences != null) {
            for (StoredGeofence geofence : geofences) {
                triggers.add(new GeofenceTrigger(geofence.entity, geofence.state));
            }
        }
        // Only the final list crosses threads, and the callback is posted so that it runs on the
        // handler's looper.
        handler.post(new Runnable() {

            @Override
            public void run() {
                callback.onResult(triggers);
            }
        });
    }
}
