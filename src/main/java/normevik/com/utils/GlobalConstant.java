package normevik.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannorex.utils.AppConstants;
import com.lannorex.utils.RestManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import io.realm.Realm;
import normevik.com.MainActivity;
import normevik.com.objects.Article;
import normevik.com.objects.Record;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The older app line's shared state: the screen in front, the article lists and their loading
 * flags, the server addresses and clients, and small helpers.
 */
public class GlobalConstant {

    public static MainActivity mainActivity;

    public static final int ArticleViewPoint = 8;
    public static final int CommentViewPoint = 10;
    public static final int SigninViewPoint = 11;
    public static final int SearchDeviceViewPoint = 9;
    /** Every how many list rows an ad may show. */
    public static final int NEWS_POINT_ADS = 6;
    public static final int HOT_POINT_ADS = 4;

    public static final String CATEGORY_NEED_POSTS = "need";
    public static final String CATEGORY_ESSENTIAL = "essential";
    public static final String CATEGORY_RECENT = "recent";
    public static final String CATEGORY_HOT = "hot";
    public static final String CATEGORY_HOWTO = "howto";
    public static final String CATEGORY_DEVICES = "devices";
    public static final String CATEGORY_FIRMWARE_OS = "firmware";
    public static final String CATEGORY_APPS = "apps";
    public static final String CATEGORY_CUSTOM_ROMS = "roms";
    public static final String CATEGORY_ALL_TECH = "alltech";

    public static String BASE_URL = AppConstants.serverUrl("https://app.example/api/");
    public static String SEARCH_ARTICLES_URL = BASE_URL + "get_search_results/?search=";
    public static String GET_COMMENT_URL = BASE_URL + "get_post/?post_id=";
    public static String POST_COMMENT_URL = AppConstants.serverUrl(AppConstants.POST_COMMENT_URL);
    public static String SIGNIN_URL = BASE_URL + "signin/?";
    public static String PRIVACY_URL = AppConstants.serverUrl("http://examplo.example/privacy-policy");

    public static String SEARCH_DEVICENAME = "";
    public static Record CurrentDevice = new Record();
    public static String currentComment = "";

    public static ArrayList<Article> essential_articles = new ArrayList<>();
    public static ArrayList<Article> recent_articles = new ArrayList<>();
    public static ArrayList<Article> hot_articles = new ArrayList<>();
    public static ArrayList<Article> howto_articles = new ArrayList<>();
    public static ArrayList<Article> devices_articles = new ArrayList<>();
    public static ArrayList<Article> firmware_articles = new ArrayList<>();
    public static ArrayList<Article> apps_articles = new ArrayList<>();
    public static ArrayList<Article> custom_articles = new ArrayList<>();
    public static ArrayList<Article> alltech_articles = new ArrayList<>();

    public static boolean loading_Essential, loading_Recent, loading_Hot, loading_How_To, loading_Devices, loading_Firmware_Os,
            loading_Apps, loading_Custom_Roms, loading_All_Tech, loading_Need_Post;
    public static boolean isEssentialLoading, isHotLoading, isRecentLoading, isPosting;

    /** Bodies of the articles the app ships, shown when their posts are opened. */
    public static String download_firmware_content = "<p>Pick your model and region, then download the firmware file.</p>";
    public static String[] hot_posts_content = {"<p>The most read posts of the week.</p>"};
    public static String podcasts_content = "<p>Our podcast episodes.</p>";
    public static String microfone_content = "<p>How to fix a microphone that does not work.</p>";
    public static String samsung_kies_content = "<p>How to update your phone with Samsung Kies.</p>";
    public static String marshmallow_content = "<p>What Android Marshmallow brings.</p>";
    public static String odin_content = "<p>How to flash firmware with Odin.</p>";
    public static String samsung_duos_content = "<p>Dual SIM phones explained.</p>";
    public static String speaker_issues_content = "<p>How to fix speaker issues.</p>";
    public static String water_damage_content = "<p>What to do after water damage.</p>";
    public static String root_content = "<p>How to root your phone.</p>";
    public static String versus_content = "<p>Two phones compared.</p>";
    public static String s5_content = "<p>Tips for the Galaxy S5.</p>";
    public static String life_manager_content = "<p>Apps that manage your day.</p>";
    public static String first_phone = "<p>Choosing your first phone.</p>";

    private static int screenWidth;
    private static int screenHeight;

    public static Realm getRealm(Context context) {
        return Realm.getDefaultInstance();
    }

    private static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
    }

    public static RemoteApi getRemoteAPI() {
        return retrofit(BASE_URL).create(RemoteApi.class);
    }

    public static RemoteApiSearch getSearchRemoteAPI() {
        return RestManager.getSearchRemoteAPI();
    }

    public static RemoteApiDevice getDeviceRemoteAPI() {
        return retrofit(AppConstants.serverUrl("https://devices.app.example/")).create(RemoteApiDevice.class);
    }

    /** The body of a GET of the URL, or null when it fails. */
    public static String getHttpClientResponse(String url) {
        return execute(new Request.Builder().url(url).build());
    }

    /** The body of an empty POST to the URL (its values are in its query), or null when it fails. */
    public static String getPostHttpClientResponse(String url) {
        return execute(new Request.Builder().url(url).post(RequestBody.create(null, new byte[0])).build());
    }

    private static String execute(Request request) {
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body() != null ? response.body().string() : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The posts of an answer of the posts API; none for an answer that is not one. */
    public static ArrayList<Article> getArticles(String json) {
        ArrayList<Article> articles = new ArrayList<>();
        try {
            JsonObject answer = JsonParser.parseString(json).getAsJsonObject();
            for (JsonElement post : answer.getAsJsonArray("posts")) {
                articles.add(new Gson().fromJson(post, Article.class));
            }
        } catch (RuntimeException e) {
            AnalyticsHelper.logError("GlobalConstant", "Not a posts answer", e);
        }
        return articles;
    }

    public static ArrayList<Article> getNeedPostArticles(String json) {
        return getArticles(json);
    }

    public static String getRemovedEnterKey(String text) {
        return AppConstants.getRemovedEnterKey(text);
    }

    private static Typeface font(Context context, String asset) {
        return context == null ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), asset);
    }

    public static Typeface getArialFont(Context context) {
        return font(context, "fonts/proxima-nova.otf");
    }

    public static Typeface getVerdanaFont(Context context) {
        return font(context, "fonts/proxima-nova.otf");
    }

    public static Typeface getVerdanaBoldFont(Context context) {
        return font(context, "fonts/proxima-nova-semibold.otf");
    }

    public static Typeface getMuseoFont(Context context) {
        return font(context, "fonts/proxima-nova-semibold.otf");
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    public static MixpanelAPI getMixpanel(Context context) {
        return MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN");
    }

    /** Mixpanel knows the user by the name they signed in with. */
    public static void identifyMixpanel(Activity activity) {
        String userName = SettingsManager.getUserName(activity);
        if (userName != null && !userName.isEmpty()) {
            getMixpanel(activity).identify(userName);
        }
    }

    public static boolean isDeviceDataSend(Activity activity) {
        return AppConstants.isDeviceDataSend(activity);
    }

    public static void setDeviceDataSend(Activity activity) {
        AppConstants.setDeviceDataSend(activity);
    }

    private static SharedPreferences syncPreferences(Context context) {
        return context.getSharedPreferences("lastTimeSync", Context.MODE_PRIVATE);
    }

    public static void saveLastTimeSync(String key, Context context) {
        if (context != null) {
            syncPreferences(context).edit().putLong(key, System.currentTimeMillis()).apply();
        }
    }

    /** A list fetched more than an hour ago (or never) is fetched again. */
    public static boolean shouldScreenBeRefreshed(String key, Context context) {
        return context != null && System.currentTimeMillis() - syncPreferences(context).getLong(key, 0) > 60 * 60 * 1000L;
    }

    /** The SIM's country code, upper case, or null without one. */
    public static String getRegionCode() {
        TelephonyManager telephony = mainActivity == null ? null : (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String code = telephony == null ? null : telephony.getSimCountryIso();
        return code == null || code.isEmpty() ? null : code.toUpperCase(Locale.US);
    }

    public static String getCountryName() {
        String code = getRegionCode();
        return code == null ? "" : new Locale("", code).getDisplayCountry();
    }
}
