/*
 * Loads and shows an MRAID interstitial described by the JSON of a request in
 * InterstitialManager.requests. load reads settings from that JSON and checks an optional
 * frequency cap. It then either builds the MRAIDInterstitial from inline "html" markup or passes
 * "mraid_url" to an MraidUrlLoader, whose onLoaded or onError calls back here to build the
 * interstitial or report failure. show hands the built interstitial to the VideoActivity and
 * reports it shown, and does nothing until a build has happened. release records the show against
 * the limiter and hides progress.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.appodeal.ads.ActivityUtils;
import com.appodeal.ads.AdUnit;
import com.appodeal.ads.AdUnitConfig;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialManager;
import com.appodeal.ads.VideoActivity;
import com.appodeal.ads.VideoActivityHolder;
import com.appodeal.ads.networks.mraid.MraidUrlLoader;
import com.appodeal.ads.placement.Placement;
import com.appodeal.ads.utils.AdResponse;
import com.appodeal.ads.utils.frequency.FrequencyLimiter;

import org.json.JSONException;
import org.json.JSONObject;
import org.nexage.sourcekit.mraid.MRAIDInterstitial;

public class MraidInterstitialAd extends AdUnit implements MraidUrlLoader.Listener {

    private MRAIDInterstitial mraidInterstitial;
    private VideoActivity videoActivity;
    /**
     * Null when the request has no "freq" object or the cap was already reached, so release then
     * records nothing.
     */
    private FrequencyLimiter frequencyLimit;
    private String packageName;
    private int width;
    private int height;
    /**
     * These are saved by load so that onLoaded can build the interstitial later, after the URL
     * fetch finishes.
     */
    private long expiry;
    private boolean preload;
    private String baseUrl;

    public MraidInterstitialAd(AdUnitConfig placement) {
        super(placement);
    }

    MraidUrlLoader createCallback(int requestId, int adId, String url) {
        return new MraidUrlLoader(this, requestId, adId, url);
    }

    /**
     * Reads the inherited markup field, so markup must be assigned before this is called. A single
     * listener serves as both the lifecycle listener and the native-feature listener.
     */
    MRAIDInterstitial buildInterstitial(Activity activity, final int requestId, final int adId, String packageName, long expiry, int width, int height, boolean preload, FrequencyLimiter frequencyLimit, String baseUrl, boolean iLHeaderEnabled) {
        MraidInterstitialListener mraidInterstitialListener = new MraidInterstitialListener(this, requestId, adId, packageName, expiry, frequencyLimit);
        return new MRAIDInterstitial.builder(activity, markup, width, height)
                .setBaseUrl(baseUrl)
                .setListener(mraidInterstitialListener)
                .setNativeFeatureListener(mraidInterstitialListener)
                .setPreload(preload)
                .setCloseTime(5)
                .setIsTag(false)
                .setUseLayout(iLHeaderEnabled)
                .build();
    }
    
    @Override
    public void release(Activity activity, int progressId) {
        if (frequencyLimit != null) {
            frequencyLimit.registerShow(activity);
        }
        ActivityUtils.hideProgress(activity, progressId);
    }

    @Override
    public void load(Activity activity, int requestId, int adId) throws JSONException {
        JSONObject frequency = InterstitialManager.requests.get(requestId).json.optJSONObject("freq");
        packageName = InterstitialManager.requests.get(requestId).json.optString("package");
        expiry = InterstitialManager.requests.get(requestId).json.optLong("expiry");
        // Preload and "use_layout" default to true when absent, and base_url defaults to null.
        preload = InterstitialManager.requests.get(requestId).json.optBoolean("preload", true);
        baseUrl = InterstitialManager.requests.get(requestId).json.optString("base_url", null);
        boolean iLHeaderEnabled = InterstitialManager.requests.get(requestId).json.optBoolean("use_layout", true);

        if (frequency != null) {
            frequencyLimit = createFrequencyLimiter(activity, frequency, packageName);
            // If the cap is already reached, the request is marked capped, failure is reported and
            // load returns before any markup is read.
            if (!frequencyLimit.canShow(activity)) {
                frequencyLimit = null;
                InterstitialManager.requests.get(requestId).markCapped();
                InterstitialManager.getCallbacks().onFailedToLoad(requestId, adId, this);
                return;
            }
        } else {
            frequencyLimit = null;
        }

        markup = InterstitialManager.requests.get(requestId).json.optString("html");

        String src = InterstitialManager.requests.get(requestId).json.optString("mraid_url");

        // When "top" is set, the source URL is rewritten by ActivityUtils.buildTopUrl using the
        // request's extras.
        if (InterstitialManager.requests.get(requestId).json.optBoolean("top", false)) {
            src = ActivityUtils.buildTopUrl(activity, InterstitialManager.requests.get(requestId).getExtras(), src);
        }

        // Null, an empty string and a single space all count as absent, and failure is reported
        // only when both markup and URL are absent.
        if ((markup == null || markup.isEmpty() || markup.equals(" ")) && (src == null || src.isEmpty() || src.equals(" "))) {
            InterstitialManager.getCallbacks().onFailedToLoad(requestId, adId, this);
            return;
        }

        // getString throws JSONException when the key is missing, and parseInt throws
        // NumberFormatException for a non-numeric value; for example "320" becomes 320.
        width = Integer.parseInt(InterstitialManager.requests.get(requestId).json.getString("width"));
        height = Integer.parseInt(InterstitialManager.requests.get(requestId).json.getString("height"));

        // Without inline markup the creative is fetched from the MRAID url first
        if (markup == null || markup.isEmpty() || markup.equals(" ")) {
            createCallback(requestId, adId, src).load();
        } else {
            mraidInterstitial = buildInterstitial(activity, requestId, adId, packageName, expiry, width,
                    height, preload, frequencyLimit, baseUrl, iLHeaderEnabled);
        }
    }

    @Override
    public void show(VideoActivity currentActivity, int progressId) {
        videoActivity = currentActivity;
        VideoActivityHolder.set(videoActivity);
        if (mraidInterstitial != null) {
            videoActivity.setMraidInterstitial(mraidInterstitial);
            // The segment id comes from the request stored under progressId.
            String segmentId = String.valueOf(InterstitialManager.requests.get(progressId).segmentId);
            Placement placement = InterstitialManager.currentPlacement;
            // With no current placement, an empty placement id is passed.
            String placementId= placement != null ? String.valueOf(placement.getId()) : "";
            mraidInterstitial.setSegmentAndPlacement(segmentId, placementId);
            // The interstitial keeps its own afd value unless the manager's value is positive.
            if (InterstitialManager.afd > 0) {
                mraidInterstitial.afd = InterstitialManager.afd;
            }
            mraidInterstitial.show(currentActivity);
            InterstitialManager.getCallbacks().onShown(progressId, this);
        }
    }

    @Override
    public void onLoaded(AdResponse url, int requestId, int adId, String packageName) {
        // Any exception while building is logged and reported as a load failure, not thrown.
        try {
            setResponse(url);
            markup = url.getMarkup();
            // A response size only overrides the parsed size when it is positive; for example a
            // response width of 0 keeps the 320 read from the request.
            if (url.getWidth() > 0) {
                width = url.getWidth();
            }
            if (url.getHeight() > 0) {
                height = url.getHeight();
            }
            // Builds with Appodeal.currentActivity and the package name saved by load, not the
            // packageName argument.
            mraidInterstitial = buildInterstitial(Appodeal.currentActivity, requestId, adId, this.packageName,
                    expiry, width, height, preload, frequencyLimit, baseUrl, url.useLayout());
        } catch (Exception exception) {
            Appodeal.logException(exception);
            InterstitialManager.getCallbacks().onFailedToLoad(requestId, adId, this);
        }
    }

    @Override
    public void onError(final int progressId, final int adId) {
        InterstitialManager.getCallbacks().onFailedToLoad(progressId, adId, this);
    }

    @Override
    public void onDestroy() {
        // Drops the activity reference so the unit does not keep the activity after it is
        // destroyed.
        if (videoActivity != null) {
            videoActivity = null;
        }
    }

    @Override
    public VideoActivity getVideoActivity() {
        return videoActivity;
    }
}
