/*
 * Hosts a web game in a WebView and connects it to native ad and analytics services. onCreate logs
 * an app-open event, starts Tenjin and AppLovin, loads the game page with a JavaScript bridge and
 * initializes AdMob. Then, gated by the allow flags, it creates and preloads interstitial and
 * rewarded video ads whose listeners reload a fresh ad after each close. The page drives the
 * native side through MyJavascriptInterface: ad requests are posted to the UI thread, while
 * analytics calls go straight to Firebase or Tenjin. mFirebaseAnalytics must be set before any
 * event helper runs, so onCreate assigns it first.
 */
package co.talmera.tamir.template;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.tenjin.android.TenjinSDK;

public class MainActivity extends AppCompatActivity {

    private InterstitialAd FANinterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    private WebView mWebView;

    private FirebaseAnalytics mFirebaseAnalytics;
    private InterstitialAd mInterstitialAd;

    /**
     * Selects the test ad unit ids instead of the production ones in interstitialAdInit and
     * loadRewardedVideoAd; admobInit ignores it and always passes admobAppId.
     */
    private Boolean isTest = false;
    /**
     * When an allow flag is false, onCreate never creates that ad object, so it stays null and the
     * matching show method takes its not-loaded path.
     */
    private Boolean allowInterstitialAds = true;
    private Boolean allowRvAds = false;
    private String TESTadmobAppId = "ca-app-pub-3940256099942544~3347511713";
    private String admobAppId = "YOUR_ADMOB_APP_ID";
    private String InterstitialAdmobAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private String InterstitialTESTadmobAdUnitId = "ca-app-pub-3940256099942544/1033173712";
    private String RVadmobAdUnitId = "";
    private String RVTESTadmobAdUnitId = "ca-app-pub-3940256099942544/5224354917";
    /**
     * Loaded once into the WebView by instantiateWebView.
     */
    private String gameUrl = "https://games.example/play/";
    private String TenjinApiKey = "YOUR_TENJIN_API_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Runs only after mFirebaseAnalytics is assigned, because every event helper dereferences
        // it.
        sendToFirebaseAppOpenEvent();

        //Tenjin init
        tenjinInit();

        //AppLovin init
        appLovinInit();

        //Webview init, including JS interface
        instantiateWebView();

        //Admob init
        admobInit();

        if (allowInterstitialAds) {
            interstitialAdInit();
            loadInterstitialAd();

            // Each callback below logs a Firebase event tagged with the name of the mediation
            // adapter that served the ad.
            mInterstitialAd.setAdListener(new AdListener() {

                public void onAdLoaded() {
                    InterstitialSendEventToFirebaseWithDemandName("adLoaded");
                }

                public void onAdFailedToLoad(int i) {
                    InterstitialSendEventToFirebaseWithDemandName("AdFailedToLoad");
                }

                public void onAdOpened() {
                    InterstitialSendEventToFirebaseWithDemandName("AdOpened");
                }

                public void onAdLeftApplication() {
                    InterstitialSendEventToFirebaseWithDemandName("AdLeftApplication");
                }

                // Starts loading the next interstitial as soon as this one closes, so a later
                // JSshowInterstitialVideo call can find a loaded ad, then tells the page through a
                // javascript: URL that invokes its onAdClosed function.
                public void onAdClosed() {
                    loadInterstitialAd();
                    InterstitialSendEventToFirebaseWithDemandName("AdClosed");
                    //Code to be executed when the interstitial ad is closed.
                    mWebView.loadUrl("javascript:(window.onload = function(){onAdClosed();})()");

                }
            });

        }

        // Mirrors the interstitial setup, but only the close callback acts: it requests the next
        // rewarded video; the other callbacks do nothing.
        if (allowRvAds) {
            rewardedVideoAdsInit(this);
            loadRewardedVideoAd();
            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {

                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    loadRewardedVideoAd();
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {

                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {

                }

                @Override
                public void onRewardedVideoCompleted() {

                }
            });
        }
    }

    private void instantiateWebView() {
        mWebView = findViewById(R.id.activity_main_webview);
        mWebView.setWebViewClient(new WebViewClient());
        WebView.setWebContentsDebuggingEnabled(false);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach the native methods under the name MyJSClient, for example
        // MyJSClient.JSshowInterstitialVideo().
        mWebView.addJavascriptInterface(new MyJavascriptInterface(this), "MyJSClient");
        webSettings.setDomStorageEnabled(true);
        // Lets game audio and video start without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        //Load URL.
        mWebView.loadUrl(gameUrl);

        //Keep navigation inside the WebView
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link the page follows back into this same WebView, so navigation
                // stays inside the app.
                view.loadUrl(url);
                return false;
            }
        });
    }

    /**
     * Reads admobAppId regardless of isTest; TESTadmobAppId is not used here.
     */
    private void admobInit() {
        // Sample AdMob app ID: ca-app-pub-3940256099942544~3347511713
        MobileAds.initialize(this, admobAppId);
    }

    private void interstitialAdInit() {

        // Creates a new InterstitialAd on every call; this must run before loadInterstitialAd,
        // which dereferences mInterstitialAd.
        mInterstitialAd = new InterstitialAd(this);

        if (isTest) {
            // Sample AdMob interstitial ad unit ID: ca-app-pub-3940256099942544/1033173712
            mInterstitialAd.setAdUnitId(InterstitialTESTadmobAdUnitId);
        } else mInterstitialAd.setAdUnitId(InterstitialAdmobAdUnitId);
    }

    private void rewardedVideoAdsInit(Context context) {

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
    }

    private void tenjinInit() {
        TenjinSDK tenjin = TenjinSDK.getInstance(this, TenjinApiKey);
        // Opts in before connect, so the connect call already carries the opt-in state.
        tenjin.optIn();
        tenjin.connect();
    }

    private void appLovinInit() {
        AppLovinSdk.initializeSdk(this);
        // Consent and age-restricted flags are both set to true unconditionally, with no user
        // prompt.
        AppLovinPrivacySettings.setHasUserConsent(true, this);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(true, this);

    }

    private void loadInterstitialAd() {
        // Logged before every load, including the reload after each close, so this event counts
        // load attempts, not successes.
        sendCustomEventToFirebaseOnlyName("LoadInterstitialARequest");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void loadRewardedVideoAd() {
        if (isTest) {
            mRewardedVideoAd.loadAd(RVTESTadmobAdUnitId,
                    new AdRequest.Builder().build());
        } else {
            mRewardedVideoAd.loadAd(RVadmobAdUnitId,
                    new AdRequest.Builder().build());
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to IronSource; onPause does the same in the other
        // direction.
        IronSource.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);

    }

    public void showInterstitialAd() {
        // Checks both null, for when allowInterstitialAds is false, and isLoaded, for when a load
        // is still pending or failed; either case logs the failure event instead of showing an ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            sendCustomEventToFirebaseOnlyName("InterstitialAdRequestedAndStarting");
            mInterstitialAd.show();
        } else {
            sendCustomEventToFirebaseOnlyName("InterstitialAdRequestedButFailed");
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    private void startRvAd() {
        // Unlike showInterstitialAd, does nothing and logs nothing when no rewarded video is
        // ready.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    private void sendToFirebaseAppOpenEvent() {
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, null);

    }

    /**
     * Skips a key when its string is null and otherwise parses it with Long.parseLong, so an empty
     * or non-numeric string throws NumberFormatException; for example level "3" and score "120"
     * become level=3 and score=120 on a LEVEL_UP event.
     */
    private void sendFirebaseLevelEvent(String level, String score) {

        Bundle params = new Bundle();
        if (score != null) {
            params.putLong("score", Long.parseLong(score));
        }
        if (level != null) {
            params.putLong("level", Long.parseLong(level));
        }
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);


    }

    /**
     * Same parsing rules as sendFirebaseLevelEvent, but it stores the level under "lvl" and logs a
     * custom "endLevel" event.
     */
    private void sendFirebaseLevelEvent2(String level, String score) {

        Bundle params = new Bundle();
        if (score != null) {
            params.putLong("score", Long.parseLong(score));
        }
        if (level != null) {
            params.putLong("lvl", Long.parseLong(level));
        }
        mFirebaseAnalytics.logEvent("endLevel", params);


    }

    private void sendCustomEventToFirebaseWithKeyValue(String event, String key, String value) {

        Bundle params = new Bundle();
        params.putString(key, value);
        mFirebaseAnalytics.logEvent(event, params);
    }


    private void sendCustomEventToFirebaseOnlyName(String event) {
        mFirebaseAnalytics.logEvent(event, null);
    }


    /**
     * Requires mInterstitialAd to be non-null; it is called only from that ad's listener, which
     * exists only after interstitialAdInit.
     */
    private void InterstitialSendEventToFirebaseWithDemandName(String event) {
        sendCustomEventToFirebaseWithKeyValue(event, "AD_NETWORK_REV", mInterstitialAd.getMediationAdapterClassName());
    }



    /**
     * The WebView invokes these methods on a background thread, not the UI thread, so the
     * ad-showing methods post their work with runOnUiThread; the analytics methods call the SDKs
     * directly.
     */
    public class MyJavascriptInterface {

        /**
         * Holds the activity passed in by instantiateWebView and is used to look up the Tenjin
         * instance.
         */
        Context context;

        public MyJavascriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void JSshowInterstitialVideo() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInterstitialAd();
                }
            });
        }

        @JavascriptInterface
        public void JSshowRewardedVideo() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startRvAd();
                }
            });
        }

        @JavascriptInterface
        public void JScustomTenjinEvent(String event) {
            // Fetches the Tenjin instance on each call with the same key used in tenjinInit.
            TenjinSDK tenjin = TenjinSDK.getInstance(context, TenjinApiKey);
            tenjin.eventWithName(event);
        }

        @JavascriptInterface
        public void tenjinEventWithNameAndValue(String event, int value) {
            // Passes an int, so Java overload resolution picks the int version of
            // JStenjinEventWithNameAndValue.
            JStenjinEventWithNameAndValue(event, value);
        }

        @JavascriptInterface
        public void JStenjinEventWithNameAndValue(String event, String value) {
            TenjinSDK tenjin = TenjinSDK.getInstance(context, TenjinApiKey);
            tenjin.eventWithNameAndValue(event, value);
        }

        @JavascriptInterface
        public void JStenjinEventWithNameAndValue(String event, int value) {
            TenjinSDK tenjin = TenjinSDK.getInstance(context, TenjinApiKey);
            tenjin.eventWithNameAndValue(event, value);
        }

        @JavascriptInterface
        public void JSsendEventToFirebaseOnlyName(String event) {
            sendCustomEventToFirebaseOnlyName(event);
        }

        @JavascriptInterface
        public void JSsendEventToFirebaseKeyValue(String event, String key, String value) {
            sendCustomEventToFirebaseWithKeyValue(event, key, value);
        }

        @JavascriptInterface
        public void JSsendEventToFirebaseWithValue(String event, String value) {
            // Stores the value under the fixed key "value".
            sendCustomEventToFirebaseWithKeyValue(event, "value", value);
        }

        @JavascriptInterface
        public void JSsendEventToFirebaseLevelUp(String level, String score) {
            // One page call yields two Firebase events: LEVEL_UP and endLevel. If a number fails
            // to parse, the first call throws and endLevel is not sent.
            sendFirebaseLevelEvent(level, score);
            sendFirebaseLevelEvent2(level, score);

        }

        @JavascriptInterface
        public void JSRvOffered() {
            // The event name contains a space and is logged with no parameters.
            sendCustomEventToFirebaseOnlyName("RV offered");

        }

        @JavascriptInterface
        public void JSlogAnEvent(String log) {
            // Writes page text to logcat under the tag "TAG", the same tag showInterstitialAd
            // uses.
            Log.d("TAG", log);

        }

    }
}
