package com.google.android.gms.ads;

/** Stand-in for AdMob's interstitial callbacks: each does nothing by default. */
public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdOpened() {}
    public void onAdLeftApplication() {}
    public void onAdClosed() {}
}
