/* Plain stand-in for Mixpanel analytics (not served): events go nowhere. */
package com.mixpanel.android.mpmetrics;

import android.content.Context;

public class MixpanelAPI {

    public static MixpanelAPI getInstance(Context context, String token) {
        return new MixpanelAPI();
    }

    public void track(String eventName) {
    }

    public void identify(String distinctId) {
    }
}
