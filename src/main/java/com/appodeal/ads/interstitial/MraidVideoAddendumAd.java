/*
 * Builds a skippable MRAID video addendum interstitial during load from a request's "html",
 * "base_url", "width" and "height", and shows it through a VideoActivity. There is no frequency
 * cap and no remote fetch. A missing html, width or height makes load throw JSONException rather
 * than report failure. show attaches the addendum to the activity and reports it shown, but only
 * after load has built it.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.appodeal.ads.ActivityUtils;
import com.appodeal.ads.AdUnit;
import com.appodeal.ads.AdUnitConfig;
import com.appodeal.ads.InterstitialManager;
import com.appodeal.ads.VideoActivity;
import com.appodeal.ads.VideoActivityHolder;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDVideoAddendumInterstitial;

public class MraidVideoAddendumAd extends AdUnit {

    private VideoActivity videoActivity;
    private MRAIDVideoAddendumInterstitial addendumAd;
    String baseUrl;

    public MraidVideoAddendumAd(AdUnitConfig placement) {
        super(placement);
    }

    /**
     * Reads the inherited markup field, so load assigns markup before calling this. One listener
     * handles both lifecycle and native-feature events, and no native features are declared as
     * supported.
     */
    MRAIDVideoAddendumInterstitial createAddendum(Activity activity, int requestId, int adId,
                                                  int width, int height, String baseUrl) {
        MraidVideoAddendumListener adListener = new MraidVideoAddendumListener(this, requestId, adId);
        return new MRAIDVideoAddendumInterstitial
                .Builder()
                .setContext(activity)
                .setBaseUrl(baseUrl)
                .setData(markup)
                .setSupportedNativeFeatures(null)
                .setWidth(width)
                .setHeight(height)
                .setListener(adListener)
                .setNativeFeatureListener(adListener)
                .setSkippable(true)
                .build();
    }

    @Override
    public void release(Activity activity, int progressId) {
        ActivityUtils.hideProgress(activity, progressId);
    }

    @Override
    public void load(Activity activity, int requestId, int adId) throws JSONException {
        // getString throws JSONException when "html" is absent, which aborts load before anything
        // is built.
        markup = InterstitialManager.requests.get(requestId).json.getString("html");

        baseUrl = InterstitialManager.requests.get(requestId).json.optString("base_url", null);

        // A non-numeric width or height throws NumberFormatException, leaving addendumAd unbuilt.
        int width = Integer.parseInt(InterstitialManager.requests.get(requestId).json.getString("width"));
        int height = Integer.parseInt(InterstitialManager.requests.get(requestId).json.getString("height"));

        addendumAd = createAddendum(activity, requestId, adId, width, height, baseUrl);
    }

    @Override
    public void show(VideoActivity currentActivity, int progressId) {
        videoActivity = currentActivity;
        VideoActivityHolder.set(videoActivity);

        // Without a built addendum nothing is shown and no shown callback fires, though the
        // activity is still recorded.
        if (addendumAd != null) {
            videoActivity.setVideoAddendum(addendumAd);
            addendumAd.show(currentActivity);
            InterstitialManager.getCallbacks().onShown(progressId, this);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the activity reference so getVideoActivity returns null after destruction.
        if (videoActivity != null) {
            videoActivity = null;
        }
    }

    @Override
    public VideoActivity getVideoActivity() {
        return videoActivity;
    }
}
