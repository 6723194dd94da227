/*
 * Static getters and setters for login status, notification state, user name and user email, all
 * kept in one SharedPreferences file. Getters return false or an empty string when a key was never
 * written. Each setter writes one key and commits it at once.
 */
package normevik.com.utils.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Unlike this class, the instance field points to a different class with the same simple name.
 */
public class SettingsManager {
	/**
	 * Holds the SettingsManager from normevik.com.utils, not this class. sharedInstance
	 * builds it lazily on the first call and reuses it after that.
	 */
	private static normevik.com.utils.SettingsManager instance = null;
	
	public boolean isVideo = false;
	
	/**
	 * Every accessor opens this same file; mode 0 is private to the app. The key strings below are
	 * what is stored on disk, so changing one makes values saved earlier unreadable.
	 */
	private static final String PREFS_NAME = "my_prefs";
	private static final String BOOT_STATUS = "BootStatus";
	private static final String NOTIFICATION_STATE = "NotificationState";
	private static final String FB_ACCESS_TOKEN = "FBToken";
	private static final String FB_EXPIRES = "FBExpires";
	private static final String USER_NAME = "UserName";
	private static final String USER_EMAIL = "UserEmail";
	
	
	/**
	 * The first call constructs the object, and every later call returns that same one.
	 */
	public static normevik.com.utils.SettingsManager sharedInstance() {
		if(instance == null)
			instance = new normevik.com.utils.SettingsManager();
		
		return instance;
	}
	
	/**
	 * The value is read from the "BootStatus" key and is false until setLoginStatus has been
	 * called.
	 */
	public static boolean getLoginStatus(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		return settings.getBoolean(BOOT_STATUS, false);
	}
	
	/**
	 * commit() writes synchronously on the calling thread and returns a success flag, which this
	 * method does not check.
	 */
	public static void setLoginStatus(boolean val, Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(BOOT_STATUS, val);

		// Commit the edits!
		editor.commit();
	}

	public static boolean getNotificationState(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		return settings.getBoolean(NOTIFICATION_STATE, false);
	}
	
	public static void setNotificationState(boolean state, Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean(NOTIFICATION_STATE, state);
		// Commit the edits!
		editor.commit();
	}

	/**
	 * The default empty string means a caller cannot tell an unset name from a stored empty one.
	 */
	public static String getUserName(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		return settings.getString(USER_NAME, "");
	}

	public static void setUserName(String val, Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_NAME, val);

		// Commit the edits!
		editor.commit();

	}

	public static String getUserEmail(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		return settings.getString(USER_EMAIL, "");
	}

	public static void setUserEmail(String val, Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_EMAIL, val);

		// Commit the edits!
		editor.commit();

	}
}
