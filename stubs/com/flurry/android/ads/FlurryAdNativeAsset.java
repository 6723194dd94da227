/* Plain stand-in for Flurry native ads (see FlurryAdNative.java). */
package com.flurry.android.ads;

public class FlurryAdNativeAsset {
    public String getValue() {
        return null;
    }

    public void loadAssetIntoView(android.view.View view) {
    }
}
