/* Plain stand-in for Flurry native ads (see FlurryAdNative.java). */
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH
}
