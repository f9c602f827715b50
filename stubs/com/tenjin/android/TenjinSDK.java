package com.tenjin.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for Tenjin's attribution SDK (not served here): logs each call under the tag "Tenjin". */
public class TenjinSDK {

    private final String apiKey;

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        // A new object per call, where Tenjin's getInstance keeps one shared instance.
        return new TenjinSDK(apiKey);
    }

    public void optIn() {
        Log.d("Tenjin", "optIn");
    }

    public void connect() {
        Log.d("Tenjin", "connect " + apiKey);
    }

    public void eventWithName(String name) {
        Log.d("Tenjin", "event " + name);
    }

    public void eventWithNameAndValue(String name, String value) {
        Log.d("Tenjin", "event " + name + " " + value);
    }

    public void eventWithNameAndValue(String name, int value) {
        Log.d("Tenjin", "event " + name + " " + value);
    }
}
