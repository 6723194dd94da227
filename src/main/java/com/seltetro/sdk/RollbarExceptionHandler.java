package com.seltetro.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.rollbar.android.Rollbar;

import java.util.HashMap;
import java.util.Map;

/**
 * Crash handler that reports only exceptions whose root cause passes through SDK classes. Whether
 * or not it reports, it then passes non-warning exceptions on to the chained handler.
 */
class RollbarExceptionHandler implements Thread.UncaughtExceptionHandler {

    private String appId;
    private String sdkVersion;
    private String appName;

    private Thread.UncaughtExceptionHandler nextHandler;

    public RollbarExceptionHandler(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The meta-data value is read as an int and kept in string form. If the package lookup
            // fails, appId stays null and is reported as null.
            appId = String.valueOf(ai.metaData.getInt("com.seltetro.APP_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            SeltetroLog.e("ExceptionsHandler", "initializeRollbar - Unable to obtain the apiId", e);
        }

        sdkVersion = "2.1.6";
        appName = getAppName(context);
    }

    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // When labelRes is 0 there is no string resource, so the label comes from
        // nonLocalizedLabel instead.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString()
                : context.getString(stringId);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        reportException(thread, throwable, false);
    }

    /**
     * With warning set to true, the exception goes to Rollbar as a warning and is never forwarded
     * to nextHandler. Only real uncaught exceptions reach the chained handler.
     */
    public void reportException(Thread thread, Throwable throwable, boolean warning) {
        Throwable rootCause = getRootCause(throwable);
        StackTraceElement[] stackTrace = rootCause.getStackTrace();

        // Do not report errors from other apps
        boolean report = false;
        // Only the root cause's frames are checked. Because contains() matches substrings,
        // "com.seltetro.sdkexample" would match "com.seltetro.sdk", so it has to be excluded
        // explicitly.
        for (StackTraceElement stackTraceElement : stackTrace) {
            if (stackTraceElement.getClassName().contains("com.seltetro.sdk")
                    && !stackTraceElement.getClassName().contains("com.seltetro.sdkexample")
                    && !stackTraceElement.getClassName().contains("com.seltetro.sdk.anrwatchdogs")) {
                report = true;
                break;
            }
        }

        if (report) {
            // Report error to Rollbar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Rollbar.isInit()) {
                Map<String, Object> customData = new HashMap<String, Object>();
                customData.put("sdk_version", sdkVersion);
                customData.put("app_id", appId);
                customData.put("app_name", appName);

                if (warning) {
                    // The full throwable is sent, not only the root cause used for filtering.
                    Rollbar.instance().warning(throwable, customData);
                } else {
                    Rollbar.instance().error(throwable, customData);
                }
            }
        }

        // Forwarding does not depend on whether the exception was reported.
        if (nextHandler != null && !warning) {
            nextHandler.uncaughtException(thread, throwable);
        }

    }

    private Throwable getRootCause(Throwable th) {
        while (th.getCause() != null) {
            th = th.getCause();
        }
        return th;
    }

    public void setNextHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.nextHandler = uncaughtExceptionHandler;
    }
}
