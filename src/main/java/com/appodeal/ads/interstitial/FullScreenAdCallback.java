/*
 * Relays the lifecycle events of a loaded full-screen ad to InterstitialManager's callbacks,
 * tagging each with the stored adId and AdUnit. On load it copies the network name and, when the
 * unit's FullScreenAdNetwork has info for the ad's id, stores that info on the unit and records
 * the id on the request. Only then does it report the load and attach the FullScreenAd to the
 * unit.
 */
package com.appodeal.ads.interstitial;

import com.appodeal.ads.AdUnit;
import com.appodeal.ads.InterstitialManager;
import com.appodeal.ads.networks.FullScreenAdNetwork;
import com.appodealx.sdk.AdError;
import com.appodealx.sdk.FullScreenAd;
import com.appodealx.sdk.FullScreenAdListener;

import org.json.JSONObject;

public class FullScreenAdCallback implements FullScreenAdListener {

	private AdUnit ad;
	private int adId;
	private int type;

	FullScreenAdCallback(AdUnit ad, int adId, int type) {
		this.ad = ad;
		this.adId = adId;
		this.type = type;
	}

	@Override
	public int getPlacementId() {
		return InterstitialManager.getPlacement().getId();
	}

	@Override
	public void onFullScreenAdLoaded(FullScreenAd fullScreenAd) {
		ad.setNetworkName(fullScreenAd.getNetworkName());
		JSONObject network = ((FullScreenAdNetwork) ad.getNetwork()).getAdInfo(
				fullScreenAd.getAdId()
		);
		// With no info for this ad id, the request map, the unit's id and its network info are
		// left unchanged, but the load is still reported.
		if (network != null) {
			ad.setNetworkInfo(network);
			InterstitialManager.requests.get(adId).putAdId(ad.getNetworkId(), fullScreenAd.getAdId());
			ad.setAdId(fullScreenAd.getAdId());
		}
		InterstitialManager.getCallbacks().onLoaded(adId, type, ad);
		((FullScreenInterstitialAd) ad).setFullScreenAd(fullScreenAd);
	}

	@Override
	public void onFullScreenAdFailedToLoad(AdError error) {
		InterstitialManager.getCallbacks().onFailedToLoad(adId, type, ad);
	}

	@Override
	public void onFullScreenAdFailedToShow(AdError error) {
		InterstitialManager.getCallbacks().onFailedToShow(true);
	}

	@Override
	public void onFullScreenAdShown() {
		InterstitialManager.getCallbacks().onShown(adId, ad);
	}

	@Override
	public void onFullScreenAdClicked() {
		InterstitialManager.getCallbacks().onClicked(adId, ad);
	}

	@Override
	public void onFullScreenAdClosed(boolean finished) {
		InterstitialManager.getCallbacks().onClosed(adId, ad);
	}

	@Override
	public void onFullScreenAdCompleted() {
		InterstitialManager.getCallbacks().onFinished(adId, ad);
	}

	/**
	 * Expiry is not forwarded to any InterstitialManager callback.
	 */
	@Override
	public void onFullScreenAdExpired() {
		//nothing to do
	}
}
