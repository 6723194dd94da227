package com.seltetro.sdk;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.LocationResult;

/** Receives the batched location updates that LocationProvider requests and keeps them for upload. */
public class BatchedLocationsReceiver extends BroadcastReceiver {

    static final String ACTION = "com.seltetro.sdk.core.action.ACTION_BATCHED_LOCATIONS";

    static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, BatchedLocationsReceiver.class);
        intent.setAction(ACTION);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final SdkHandle sdkHandle = Seltetro.getInstance();
        if (sdkHandle != null && LocationResult.hasResult(intent)) {
            sdkHandle.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    sdkHandle.getRepositories().hits().reportLocations(LocationResult.extractResult(intent).getLocations());
                }
            });
        }
    }
}
