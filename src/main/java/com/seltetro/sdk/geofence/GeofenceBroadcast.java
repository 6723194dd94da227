/*
 * Wraps a geofence trigger in an intent and sends it through the app-local broadcast manager, so
 * only receivers inside this process see it.
 */
package com.seltetro.sdk.geofence;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class GeofenceBroadcast {

    static void send(Context context, GeofenceTrigger trigger) {
        Intent intent = new Intent("com.seltetro.sdk.geofence.ACTION_GEOFENCE_HIT");
        intent.putExtra("com.seltetro.sdk.geofence.EXTRA_HIT_TRIGGER", trigger);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
