package normevik.com.utils;

import android.util.Log;

/** Logs the errors worth looking into. */
public class AnalyticsHelper {
    public static void logError(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }
}
