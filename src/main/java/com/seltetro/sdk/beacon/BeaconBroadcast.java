package com.seltetro.sdk.beacon;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BeaconBroadcast {
    /**
     * Sends the hit as a local broadcast, so only receivers inside this app's process see it.
     */
    static void send(Context context, BeaconTrigger trigger) {
        Intent intent = new Intent("com.seltetro.sdk.beacon.ACTION_BEACON_HIT");
        intent.putExtra("com.seltetro.sdk.beacon.EXTRA_HIT_TRIGGER", trigger);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
