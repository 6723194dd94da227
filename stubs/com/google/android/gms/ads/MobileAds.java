/* Plain stand-in for Google Mobile Ads (not served): no ad service is reached. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
