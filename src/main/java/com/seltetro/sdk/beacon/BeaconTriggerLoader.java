package com.seltetro.sdk.beacon;

import android.os.Handler;

import com.seltetro.sdk.StoredBeacon;
import com.seltetro.sdk.SeltetroRequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Background runnable that loads the stored beacon triggers and posts them to a callback.
 */
class BeaconTriggerLoader implements Runnable {

    BeaconScanner scanner;
    SeltetroRequestCallback callback;
    Handler handler;

    /**
     * Needs scanner, callback and handler set before it runs; the repository is read on the
     * calling thread.
     */
    @Override
    public void run() {
        // Load the stored beacons as triggers
        final List<BeaconTrigger> list = new ArrayList<>();
        // A null beacon list still produces a callback with an empty list.
        List<StoredBeacon> beacons = scanner.repositories.inventory().getBeacons();
        if (beacons != null) {
            for (StoredBeacon beacon : beacons) {
                list.add(new BeaconTrigger(beacon.entity, beacon.state));
            }
        }

        // Post the resulting list of triggers to the handler thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(list);
            }
        });
    }
}
