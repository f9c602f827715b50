package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

/** Stand-in for IronSource's mediation SDK (no ad service here): logs under the tag "IronSource". */
public class IronSource {

    public static void onResume(Activity activity) {
        Log.d("IronSource", "onResume " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        Log.d("IronSource", "onPause " + activity.getLocalClassName());
    }
}
