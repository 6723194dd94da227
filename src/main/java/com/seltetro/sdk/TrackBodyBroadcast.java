package com.seltetro.sdk;

import android.content.Context;

/**
 * Holds only static helpers.
 */
public class TrackBodyBroadcast {

    /**
     * Marks the int bodyType argument of sendBodyTrigger.
     */
    public @interface BodyType {}

    public static void sendBodyTrigger(Context context, BodyTrigger trigger, @BodyType int bodyType) {}
}
