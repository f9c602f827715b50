package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for AppLovin's SDK (no ad service here): logs under the tag "AppLovin". */
public class AppLovinSdk {

    /**
     * Starts nothing, unlike AppLovin's, which starts its SDK.
     */
    public static void initializeSdk(Context context) {
        Log.d("AppLovin", "initializeSdk " + context.getPackageName());
    }
}
