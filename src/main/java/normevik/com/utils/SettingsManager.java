/*
 * Keeps user settings in one private SharedPreferences file named by PREFS_NAME, through static
 * getter and setter pairs that each open the file from the given Context. Every setter uses
 * commit, so the write completes before the method returns. The lazily created shared instance
 * carries only the in-memory isVideo flag, which is not persisted.
 */
package normevik.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsManager {
    private static final String PREFS_NAME = "my_prefs";
    private static final String BOOT_STATUS = "BootStatus";
    private static final String NOTIFICATION_STATE = "NotificationState";
    private static final String USER_NAME = "UserName";
    private static final String LAUNCH_COUNTER = "LaunchCounter";
    /**
     * This is the only instance field here; callers that go through sharedInstance() share one
     * copy of the flag.
     */
    public boolean isVideo = false;
    private static final String USER_EMAIL = "UserEmail";
    private static final String FB_ACCESS_TOKEN = "FBToken";
    private static final String FB_EXPIRES = "FBExpires";

    private static SettingsManager instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SettingsManager sharedInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }


    /**
     * Login status is stored under the BOOT_STATUS key and reads false until set.
     */
    public static boolean getLoginStatus(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        boolean bootStatus = settings.getBoolean(BOOT_STATUS, false);
        return bootStatus;
    }

    public static void setLoginStatus(boolean val, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(BOOT_STATUS, val);
        editor.commit();
    }

    public static boolean getNotificationState(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // Notifications default to on when nothing has been stored.
        boolean notificationState = settings.getBoolean(NOTIFICATION_STATE, true);
        return notificationState;
    }

    public static void setNotificationState(boolean notificationState, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(NOTIFICATION_STATE, notificationState);
        editor.commit();
    }

    public static String getUserName(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // An unset name or email reads back as an empty string, not null.
        String username = settings.getString(USER_NAME, "");
        return username;
    }

    public static void setUserName(String val, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_NAME, val);
        editor.commit();
    }

    public static int getLaunchCounter(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        int launchCounter = settings.getInt(LAUNCH_COUNTER, 0);
        return launchCounter;
    }

    /**
     * Counts launches until setLaunchCounterToFalse stores -1, which this check turns into a
     * permanent stop: 2 becomes 3, but -1 stays -1. A counter that was never written starts from
     * 0, so the first call stores 1.
     */
    public static void incrementLaunchCounter(Context context) {
        if (getLaunchCounter(context) == -1) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        int prevCounter = settings.getInt(LAUNCH_COUNTER, 0);
        editor.putInt(LAUNCH_COUNTER, ++prevCounter);
        editor.commit();
    }

    /**
     * Stores the -1 sentinel that halts incrementLaunchCounter; getLaunchCounter then returns -1.
     */
    public static void setLaunchCounterToFalse(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(LAUNCH_COUNTER, -1);
        editor.commit();
    }


    public static String getUserEmail(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        String useremail = settings.getString(USER_EMAIL,"");
        return useremail;
    }

    public static void setUserEmail(String val, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_EMAIL, val);
        editor.commit();
    }

}
