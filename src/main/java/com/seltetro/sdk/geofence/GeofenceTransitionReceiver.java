/*
 * Builds the PendingIntent that Play services fires on geofence transitions, and receives those
 * broadcasts. GeofenceScanner stores the PendingIntent and uses it both to add and to remove
 * fences. onReceive moves the work onto the scanner's executor, checks the action, extracts the
 * triggering fences and passes them to handleTransition.
 */
package com.seltetro.sdk.geofence;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.location.GeofencingEvent;

public class GeofenceTransitionReceiver extends BroadcastReceiver {

    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, GeofenceTransitionReceiver.class);
        intent.setAction("com.seltetro.sdk.geofence.action.ACTION_GEOFENCING_EVENT");
        // Request code 0 and FLAG_UPDATE_CURRENT make every call resolve to the same
        // PendingIntent, which lets removal match the registration.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and later the intent must be mutable so that Play services can add the
            // transition extras.
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final GeofenceScanner scanner = GeofenceScanner.getInstance();
        if (scanner != null && intent != null) {
            // Parsing and state updates run on the executor, not on the receiver's main thread.
            scanner.getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    if ("com.seltetro.sdk.geofence.action.ACTION_GEOFENCING_EVENT".equals(intent.getAction())) {
                        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
                        // Events without triggering fences, such as error reports, are ignored.
                        if (event.getTriggeringGeofences() != null) {
                            GeofenceScanner.getInstance().handleTransition(context, event.getGeofenceTransition(), event.getTriggeringGeofences());
                        }
                    }
                }
            });
        }
    }
}
