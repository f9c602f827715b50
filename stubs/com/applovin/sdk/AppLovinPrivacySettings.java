package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for AppLovin's privacy flags (no ad service here): logs each under the tag "AppLovin". */
public class AppLovinPrivacySettings {

    /**
     * Only logs; AppLovin's real method stores this consent flag.
     */
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.d("AppLovin", "hasUserConsent " + hasUserConsent);
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
        Log.d("AppLovin", "isAgeRestrictedUser " + isAgeRestrictedUser);
    }
}
