package com.seltetro.sdk;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Holds only static helpers.
 */
public class TrackBodyBroadcast {

    /**
     * Marks the int bodyType argument of sendBodyTrigger.
     */
    public @interface BodyType {}

    /**
     * Sends the trigger and its body type as a local broadcast, so only receivers inside this
     * app's process see it.
     */
    public static void sendBodyTrigger(Context context, BodyTrigger trigger, @BodyType int bodyType) {
        Intent intent = new Intent("com.seltetro.sdk.ACTION_TRACK_BODY");
        intent.putExtra("com.seltetro.sdk.EXTRA_BODY_TRIGGER", trigger);
        intent.putExtra("com.seltetro.sdk.EXTRA_BODY_TYPE", bodyType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
