/* Plain stand-in for AppsFlyer attribution (not served): nothing is tracked. */
package com.appsflyer;

import android.app.Application;

public class AppsFlyerLib {

    public static AppsFlyerLib getInstance() {
        return new AppsFlyerLib();
    }

    public void startTracking(Application application, String devKey) {
    }
}
