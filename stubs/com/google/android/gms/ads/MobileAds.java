package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the Google Mobile Ads service, which is not rebuilt here: it hands out rewarded
 * video ads that play on this device without a network of ads behind them.
 */
public class MobileAds {

    /**
     * Does nothing here, unlike the real SDK startup.
     */
    public static void initialize(Context context) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}
