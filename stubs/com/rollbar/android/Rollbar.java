/* Plain stand-in for Rollbar crash reporting (not served): it is never initialised, so nothing is reported. */
package com.rollbar.android;

import java.util.Map;

public class Rollbar {

    public static boolean isInit() {
        return false;
    }

    public static Rollbar instance() {
        return null;
    }

    public void error(Throwable throwable, Map<String, Object> custom) {
    }

    public void warning(Throwable throwable, Map<String, Object> custom) {
    }
}
