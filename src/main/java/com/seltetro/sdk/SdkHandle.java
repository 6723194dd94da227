package com.seltetro.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * Builds and holds the SDK's parts for the process.
 */
class SdkHandle {

    private final SeltetroConfig config;

    SdkHandle(Context context, SeltetroConfig config) {
        this.config = config;
    }

    void initialize(Context context) {
    }

    String getCustomId() {
        return null;
    }

    String[] requestPermissions(Activity activity) {
        return new String[0];
    }

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
