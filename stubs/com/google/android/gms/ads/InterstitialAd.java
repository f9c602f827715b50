package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Stand-in for AdMob's interstitial: loads later on the main thread; a shown ad is dismissed at once. */
public class InterstitialAd {

    private AdListener listener;
    private String adUnitId, adapter;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.d("AdMob", "load interstitial " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            // Names this class as the mediation adapter, where AdMob names the adapter of the
            // network that served the ad.
            adapter = getClass().getName();
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.d("AdMob", "show interstitial " + adUnitId);
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }

    public String getMediationAdapterClassName() {
        return adapter;
    }
}
