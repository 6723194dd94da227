package com.lannorex.adapter;

import android.content.Context;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.lannorex.utils.SettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixes list items with native ads: an ad may stand at every AD_INTERVAL-th row from FIRST_AD_ROW
 * on, once one has been fetched for that slot. Premium users get no ads. getItem returns either a
 * list item or a FlurryAdNative.
 */
public abstract class BaseAdAdapter {

    static final int FIRST_AD_ROW = 3;
    static final int AD_INTERVAL = 6;
    private static final String AD_SPACE = "Native LATEST STORIES";

    private final Context mContext;
    private final List<Object> mItems = new ArrayList<>();
    private final List<FlurryAdNative> mFetchedAds = new ArrayList<>();
    private int mRequestedAds;

    public BaseAdAdapter(Context context) {
        mContext = context;
    }

    /** Called when an ad row is added, since that shifts the rows after it. */
    public abstract void onAdCountChanged();

    public void setData(List<?> data) {
        mItems.clear();
        mItems.addAll(data);
        fetchAds();
    }

    public void addData(List<?> data) {
        mItems.addAll(data);
        fetchAds();
    }

    public int getCount() {
        return mItems.size() + adsShown();
    }

    public Object getItem(int position) {
        if (canShowAdAtPosition(position)) {
            return mFetchedAds.get(slot(position));
        }
        return mItems.get(position - adsBefore(position));
    }

    /** Whether the row holds an ad: an ad slot that has a fetched ad, for a user who is not premium. */
    public boolean canShowAdAtPosition(int position) {
        return isAdSlot(position) && slot(position) < adsShown();
    }

    private static boolean isAdSlot(int position) {
        return position >= FIRST_AD_ROW && (position - FIRST_AD_ROW) % AD_INTERVAL == 0;
    }

    private static int slot(int position) {
        return (position - FIRST_AD_ROW) / AD_INTERVAL;
    }

    /** How many ad slots the items leave room for. */
    private int slots() {
        return mItems.size() <= FIRST_AD_ROW ? 0 : 1 + (mItems.size() - FIRST_AD_ROW - 1) / (AD_INTERVAL - 1);
    }

    private int adsShown() {
        return SettingsManager.getPremium(mContext) ? 0 : Math.min(mFetchedAds.size(), slots());
    }

    private int adsBefore(int position) {
        int ads = 0;
        for (int row = FIRST_AD_ROW; row < position; row += AD_INTERVAL) {
            if (canShowAdAtPosition(row)) {
                ads++;
            }
        }
        return ads;
    }

    /** Asks for an ad for each slot that has none requested yet. */
    private void fetchAds() {
        if (SettingsManager.getPremium(mContext)) {
            return;
        }
        while (mRequestedAds < slots()) {
            mRequestedAds++;
            final FlurryAdNative ad = new FlurryAdNative(mContext, AD_SPACE);
            ad.setListener(new FlurryAdNativeListener() {
                @Override
                public void onFetched(FlurryAdNative adNative) {
                    mFetchedAds.add(adNative);
                    onAdCountChanged();
                }

                @Override
                public void onError(FlurryAdNative adNative, FlurryAdErrorType adErrorType, int errorCode) {
                }

                @Override
                public void onShowFullscreen(FlurryAdNative adNative) {
                }

                @Override
                public void onCloseFullscreen(FlurryAdNative adNative) {
                }

                @Override
                public void onClicked(FlurryAdNative adNative) {
                }

                @Override
                public void onImpressionLogged(FlurryAdNative adNative) {
                }

                @Override
                public void onAppExit(FlurryAdNative adNative) {
                }
            });
            ad.fetchAd();
        }
    }
}
