/* Plain stand-in for Flurry native ads (not served): no ad service is reached, so no ad is ever fetched. */
package com.flurry.android.ads;

import android.content.Context;
import android.view.View;

public class FlurryAdNative {

    public FlurryAdNative(Context context, String adSpaceName) {
    }

    public void setListener(FlurryAdNativeListener listener) {
    }

    public void fetchAd() {
    }

    public FlurryAdNativeAsset getAsset(String name) {
        return null;
    }

    public void setTrackingView(View view) {
    }

    public void removeTrackingView() {
    }

    public void destroy() {
    }
}
