package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/** Stand-in for AdMob's MobileAds (no ad service here): logs what it is given under the tag "AdMob". */
public class MobileAds {

    public static void initialize(Context context, String appId) {
        Log.d("AdMob", "initialize " + appId);
    }

    /**
     * A new ad each call; AdMob returns a singleton.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
