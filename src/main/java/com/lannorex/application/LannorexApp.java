/*
 * Sets up process-wide state when the app starts: multidex, default fonts, the ad SDKs, the
 * default Realm database, analytics and debugging tools, and finally a service that re-checks the
 * premium purchase. onCreate stores a static instance so other code can reach the user-session
 * helpers, which pass storage to SettingsManager with the application context. Every ad path reads
 * the premium flag from SettingsManager at call time. The AdMob interstitial is reloaded after
 * each close so one is ready for the next showInterstitial(), while the Activity overload shows an
 * Appodeal interstitial instead. The analytics tracker is built lazily on first use.
 */
package com.lannorex.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.appodeal.ads.Appodeal;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.stetho.Stetho;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lannorex.android.IabQueryInventoryIntentService;
import com.seltetro.sdk.Seltetro;
import com.seltetro.sdk.SeltetroConfig;
import com.lannorex.models.UserSession;
import com.lannorex.utils.FontsOverride;
import com.lannorex.utils.SettingsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import normevik.com.R;

public class LannorexApp extends MultiDexApplication {

    /**
     * Set at the start of onCreate, so getInstance() returns null until the Application object has
     * been created; the session helpers below go through it.
     */
    private static LannorexApp mInstance;

    private Tracker mTracker;

    private InterstitialAd mInterstitialAd;

    private int count = 0;

    /** How the older screens show a post's thumbnail. */
    public static DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install must run here, before onCreate, so classes in secondary dex files can
        // load for everything onCreate touches.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so code started later in onCreate can already call
        // getInstance().
        mInstance = this;

        // The four built-in typeface names get the regular font file, and PROXIMABOLD gets the
        // semibold one.
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/proxima-nova.otf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/proxima-nova.otf");
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/proxima-nova.otf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/proxima-nova.otf");
        FontsOverride.setDefaultFont(this, "PROXIMABOLD", "fonts/proxima-nova-semibold.otf");

        // The SDK is initialised before the interstitial is built and asked for its first ad.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_interstitial_unit_id));

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Reloading on close means a later showInterstitial() can find isLoaded() true
                // again.
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        // First request; loadAd skips it for premium users.
        loadAd();

        // Realm.init must come before the builder; the builder's defaults become the configuration
        // Realm.getDefaultInstance() opens.
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .build();
        Realm.setDefaultConfiguration(config);
        FlurryAgent.setLogEnabled(true);

        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        Stetho.initializeWithDefaults(this);

        SeltetroConfig configSeltetro = new SeltetroConfig.Builder()
                .allKits()
                .build();
        Seltetro.with(getApplicationContext(), configSeltetro);
        AudienceNetworkAds.isInAdsProcess(this);
        // Re-checks the premium purchase with the billing service.
        startService(new Intent(this, IabQueryInventoryIntentService.class));
    }

    /**
     * Check whether a user session is stored
     *
     * @return true or false
     */
    public boolean isUserLoggedIn() {
        // Reads the stored session on every call; nothing is cached here.
        return getUserSession() != null;
    }

    public static LannorexApp getInstance() {
        return mInstance;
    }

    public void saveUserSession(UserSession user) {
        SettingsManager.saveUserSession(user, getInstance().getApplicationContext());
    }

    public boolean logOut() {
        // Returns SettingsManager's result for clearing the stored session.
        return SettingsManager.clearUserSession(getInstance().getApplicationContext());
    }
    /**
     * Get the stored user session
     *
     * @return UserSession
     */
    public UserSession getUserSession() {
        return SettingsManager.getUserSession(getInstance().getApplicationContext());
    }

    /**
     * Check whether the user came from outside the application
     * @return true or false
     */
    public boolean cameFromOutsideApplication() {
        return count == 0;
    }
    /**
     * Synchronized so that concurrent first calls create one tracker; only that first call sends
     * the initial screen-view hit.
     */
    public synchronized Tracker tracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-00000000-0");
            mTracker.enableExceptionReporting(true);
            mTracker.enableAutoActivityTracking(true);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        return mTracker;
    }

    public void showInterstitial(Activity activity) {
        // Uses Appodeal rather than the AdMob interstitial, and the premium flag is read at each
        // call.
        if (!SettingsManager.getPremium(getApplicationContext())) {

            Appodeal.show(activity, Appodeal.INTERSTITIAL);
        }
    }

    /**
     * Shows the AdMob interstitial when one has loaded (the older screens' ad). Premium users see
     * nothing.
     */
    public void showInterstitial() {
        if (!SettingsManager.getPremium(getApplicationContext()) && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void loadAd() {
        // Premium users make no requests, so once premium is set no new ad loads after the next
        // close.
        if (!SettingsManager.getPremium(getApplicationContext())) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mInterstitialAd.loadAd(adRequest);
        }
    }
}
