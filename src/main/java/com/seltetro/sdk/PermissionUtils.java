/*
 * Wraps runtime permission checks for a single permission, for all of a list, and for
 * fine-or-coarse location.
 */
package com.seltetro.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission that is not granted; an empty list returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Either location permission is enough, so a grant of coarse location alone also returns true.
     */
    public static boolean hasEitherLocationPermission(Context context) {
        return hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                || hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
    }
}
