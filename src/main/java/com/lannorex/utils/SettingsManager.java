package com.lannorex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lannorex.models.LimitDayModel;
import com.lannorex.models.UserSession;

/**
 * The app's persisted state: the premium (ad-free) flag, the logged-in user's session and the
 * cached daily download limits, kept in SharedPreferences (objects as Gson JSON).
 */
public class SettingsManager {

    private static final String PREFS = "lannorex_prefs";
    private static final String KEY_PREMIUM = "premium";
    private static final String KEY_USER_SESSION = "user_session";
    private static final String KEY_LIMIT_DAY = "limit_download_day";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getPremium(Context context) {
        return prefs(context).getBoolean(KEY_PREMIUM, false);
    }

    public static void setPremium(Context context, boolean premium) {
        prefs(context).edit().putBoolean(KEY_PREMIUM, premium).apply();
    }

    public static void saveUserSession(UserSession session, Context context) {
        prefs(context).edit().putString(KEY_USER_SESSION, new Gson().toJson(session)).apply();
    }

    /** @return the stored session, or null when logged out. */
    public static UserSession getUserSession(Context context) {
        return new Gson().fromJson(prefs(context).getString(KEY_USER_SESSION, null), UserSession.class);
    }

    public static boolean clearUserSession(Context context) {
        return prefs(context).edit().remove(KEY_USER_SESSION).commit();
    }

    public static void saveLimitDownloadDay(LimitDayModel limitDayModel, Context context) {
        prefs(context).edit().putString(KEY_LIMIT_DAY, new Gson().toJson(limitDayModel)).apply();
    }

    /** @return the cached limits, or null when none are cached. */
    public static LimitDayModel getLimitDayModel(Context context) {
        return new Gson().fromJson(prefs(context).getString(KEY_LIMIT_DAY, null), LimitDayModel.class);
    }
}
