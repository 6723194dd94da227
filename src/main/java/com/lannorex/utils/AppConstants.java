/*
 * Shared app-wide state and helpers: server address selection, content category codes, the current
 * device and article, and premium and ad counters. It also holds small utilities for network
 * checks, fonts, relative time labels, trailing newlines, toolbar styling and a per-activity
 * preference flag. The static fields are mutable and shared across the process, so a screen that
 * writes CurrentDevice, currentArticle, mSubscribedToPremium or actionNum changes what every other
 * caller sees. getBaseUrl and getRootUrl both pass their choice through serverUrl, so the
 * lannorex.server property overrides each of them.
 */
package com.lannorex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lannorex.application.LannorexApp;
import com.lannorex.object.Article;
import com.lannorex.object.Record;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppConstants {

    public static String BASE_URL = "https://app.example/api/";

    public static String BASE_URL_DEV = "http://203.0.113.10/backend/api/";

    public static String BASE_URL_PRE_PRODUCTION = "https://staging.app.example/pre_production/api/";

    public static String ROOT_URL = "https://app.example/";

    public static String ROOT_URL_DEV = "http://staging.app.example/backend/";

    public static String ROOT_URL_PRE_PRODUCTION = "https://staging.app.example/pre_production/";

    /**
     * Numeric codes for content categories. The values do not follow declaration order (DEALS is
     * 11, TOOLS is 9), so compare by constant, not by position.
     */
    public static int LATEST_POST = 1;
    public static int POPULAR_POSTS = 2;

    public static int HOW_TOS = 3;
    public static int FIRMWARE_OS = 4;
    public static int DEVICES = 5;
    public static int DEALS = 11;

    public static int APPS = 6;

    public static int CUSTOM_ROMS = 7;
    public static int COMPETITION = 8;

    public static int SEARCH_RESULTS = 10;
    public static int TOOLS = 9;


    public static Article helpArticle;
    /**
     * Starts as an empty Record whose getters all return null until another instance is assigned.
     */
    public static Record CurrentDevice = new Record();

    public static Article currentArticle = new Article();

    public static String POST_COMMENT_URL = "http://app.example/?json=submit_comment";

    public static String SEARCH_DEVICENAME = "";
    /**
     * Set to true by BaseIAPActivity after a premium purchase, which also calls
     * SettingsManager.setPremium at the same time; this field itself lives only in memory.
     */
    public static boolean mSubscribedToPremium = false;

    /**
     * Counts the calls to showPopupAds that had a non-null activity.
     */
    public static int actionNum = 0;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network at all; true while connected or still connecting.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    // the build flavor is "production"
    public static String getBaseUrl(){
        String url = BASE_URL;
        // Both sides are fixed strings, so neither branch runs and url stays BASE_URL; the same
        // holds in getRootUrl with ROOT_URL.
        if (TextUtils.equals("production","staging")){
            url = BASE_URL_DEV;
        } else if (TextUtils.equals("production", "preProduction")) {
            url = BASE_URL_PRE_PRODUCTION;
        }
        return serverUrl(url);
    }

    public static String getRootUrl(){
        String url = ROOT_URL;
        if (TextUtils.equals("production","staging"))
            url = ROOT_URL_DEV;
        else if (TextUtils.equals("production", "preProduction")) {
            url = ROOT_URL_PRE_PRODUCTION;
        }
        return serverUrl(url);
    }

    /**
     * The "lannorex.server" system property (a URL ending in "/"), when set, takes the place of
     * the scheme and host of every server address, so that all of them point at that one server.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("lannorex.server");
        // replaceFirst removes the scheme, the host and the slash after it, so the path of url
        // (for the base address, "api/") is appended to the property value. The property is used
        // as a regex replacement, so a "$" or "\" in it is read as a group reference or an escape.
        return server == null ? url : url.replaceFirst("^https?://[^/]+/?", server);
    }

    public static Typeface getProximaBold(Context mContext) {
        if (mContext == null)
            return null;

        // A new Typeface is loaded from assets on every call; nothing is cached.
        Typeface semiboldTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/proxima-nova-semibold.otf");

        return semiboldTypeface;
    }

    public static String getTimePassed(String dateString){
        // No time zone is set, so the text is read in the device's default zone. parse(String)
        // stops after the pattern, so a trailing zone suffix or fractional seconds are ignored.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        Date date = null;

        try {
            date = (Date)input.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long timeMilis = 0;
        // An unparseable string leaves date null; using the current time then gives a span of
        // zero, which reads as "Now".
        if (date==null)
            timeMilis = System.currentTimeMillis();
        else
            timeMilis = date.getTime();
        return getAbbreviatedTimeSpan(timeMilis);
    }


    public static String getAbbreviatedTimeSpan(long startTimeMillis) {
        // A start time in the future gives a negative difference, which is clamped to 0, so it
        // also reads as "Now".
        long span = Math.max(System.currentTimeMillis() - startTimeMillis, 0);
        // Checks go from the largest unit down, the first match wins and the count is truncated:
        // 90 minutes gives "1H", 10 days gives "1W", and 59 seconds gives "Now".
        if (span >= DateUtils.YEAR_IN_MILLIS) {
            return (span / DateUtils.YEAR_IN_MILLIS) + "Y";
        }

        if (span >= DateUtils.WEEK_IN_MILLIS) {
            return (span / DateUtils.WEEK_IN_MILLIS) + "W";
        }

        if (span >= DateUtils.DAY_IN_MILLIS) {
            return (span / DateUtils.DAY_IN_MILLIS) + "D";
        }

        if (span >= DateUtils.HOUR_IN_MILLIS) {
            return  (span / DateUtils.HOUR_IN_MILLIS) + "H";
        }

        if (span >= DateUtils.MINUTE_IN_MILLIS) {
            return (span / DateUtils.MINUTE_IN_MILLIS) + "M";
        }

        return "Now";
    }


    public static String getRemovedEnterKey(String inputString){
        Boolean pass = true;
        while (pass){
            // Strips only '\n', repeating until the last character is something else: "ab\n\n"
            // becomes "ab", "ab\r\n" becomes "ab\r", and an empty string is returned as is.
            if (inputString.length()>0 && inputString.charAt(inputString.length()-1)=='\n'){
                int input = inputString.length() -1;
                inputString = inputString.substring(0, input);
            }
            else{
                pass = false;
            }
        }
        return inputString;
    }

    public static void showPopupAds(Activity activity){
        if (activity!=null) {
            Log.d("POPS", "number is "+actionNum);
            // The test runs before the increment and actionNum starts at 0, so the interstitial
            // shows on the 1st, 11th and 21st counted call, and so on.
            if (actionNum % 10 == 0) {
                LannorexApp.getInstance().showInterstitial(activity);
            }
            actionNum++;
        }
    }

    public static void ChangeToolbarText (Toolbar toolbar, Context context){
        for (int i = 0; i< toolbar.getChildCount(); i++){
            final View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {

                final TextView textView = (TextView) view;
                // Matches the TextView that shows the toolbar title; only the first match is
                // restyled, then the loop stops.
                if (textView.getText().equals(toolbar.getTitle())) {
                    Typeface proximaBold = AppConstants.getProximaBold(context);

                    textView.setTypeface(proximaBold, Typeface.NORMAL);
                    break;
                }
            }
        }
    }

    public static boolean isDeviceDataSend(Activity activity){
        // getPreferences opens a file private to this activity's class, so a flag set from one
        // activity class is not seen from another.
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        boolean flag = sharedPref.getBoolean("deviceDataSend", false);
        return flag;
    }

    public static void setDeviceDataSend(Activity activity){
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("deviceDataSend", true);
        // commit writes to disk synchronously before returning.
        editor.commit();
    }
}
