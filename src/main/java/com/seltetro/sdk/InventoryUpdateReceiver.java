/*
 * Turns geofence exit events into inventory refreshes. getPendingIntent builds the broadcast that
 * geofence registration hands to the location services, tagged with a fixed action. onReceive
 * checks that action and moves the work onto the SDK executor. On an exit transition it updates
 * inventory from the triggering location and then refreshes it.
 */
package com.seltetro.sdk;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

public class InventoryUpdateReceiver extends BroadcastReceiver {

    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, InventoryUpdateReceiver.class);
        intent.setAction("com.seltetro.sdk.core.action.ACTION_INVENTORY_GEOFENCING_EVENT");
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so
        // registering again replaces the earlier one instead of adding another.
        return PendingIntent.getBroadcast(
                context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        SdkHandle sdkHandle = Seltetro.getInstance();

        // Nothing runs when the SDK has no instance; inside the task the handle is fetched again
        // and checked for null once more.
        if (sdkHandle != null && intent != null) {
            sdkHandle.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String action = intent.getAction();
                    if ("com.seltetro.sdk.core.action.ACTION_INVENTORY_GEOFENCING_EVENT".equals(action)) {

                        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
                        // Enter and dwell transitions are ignored, so only leaving a geofence
                        // triggers an update.
                        if (event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_EXIT) {
                            Location triggeringLocation = event.getTriggeringLocation();

                            SdkHandle sdkHandle = Seltetro.getInstance();
                            if (sdkHandle != null) {
                                sdkHandle.updateInventory(context, triggeringLocation, null);
                                sdkHandle.refreshInventory(context, (SeltetroRequestCallback) null);
                            }
                        }
                    }
                }
            });
        }
    }
}
