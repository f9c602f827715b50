/*
 * Checks MainActivity by calling its MyJavascriptInterface bridge directly and reading back, per
 * tag through ShadowLog, what the SDK classes under stubs logged. Each test gets a fresh
 * controller that is built but not yet set up. Fields changed with ReflectionHelpers on app.get()
 * are therefore in place when start() runs onCreate. Ad loads finish on the main looper, so tests
 * depend on which callbacks have run by the time each assertion is made.
 */
package co.talmera.tamir.template;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Firebase class appends each bundle entry as " key=value", and InterstitialAd gives its
     * own class name as the adapter, which produces this suffix.
     */
    private static final String ADAPTER = " AD_NETWORK_REV=com.google.android.gms.ads.InterstitialAd";
    /**
     * The line InterstitialAd logs on every loadAd call.
     */
    private static final String LOAD = "load interstitial YOUR_INTERSTITIAL_AD_UNIT_ID";
    private final ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class);

    private MainActivity.MyJavascriptInterface start() {
        app.setup();
        return (MainActivity.MyJavascriptInterface) shadowOf(webView()).getJavascriptInterface("MyJSClient");
    }

    private WebView webView() {
        return app.get().findViewById(R.id.activity_main_webview);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Compares only the last expected.length messages. For example, assertLast("Tenjin", "event
     * Purchase") ignores the earlier optIn and connect. If fewer messages were logged than
     * expected, subList throws instead of failing the assertion.
     */
    private static void assertLast(String tag, String... expected) {
        List<String> logs = logs(tag);
        assertEquals(asList(expected), logs.subList(logs.size() - expected.length, logs.size()));
    }

    @Test
    public void startOpensTheGamePageInTheWebView() {
        start();
        WebView view = webView();
        assertEquals("https://games.example/play/", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled() && view.getSettings().getDomStorageEnabled());
        assertFalse(view.getSettings().getMediaPlaybackRequiresUserGesture());
        // Calls the client directly and expects the link to load in this same WebView.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://games.example/next");
        assertEquals("https://games.example/next", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void startReportsAppOpenAndConnectsTenjin() {
        start();
        assertEquals("app_open", logs("Firebase").get(0));
        assertEquals(asList("optIn", "connect YOUR_TENJIN_API_KEY"), logs("Tenjin"));
    }

    @Test
    public void customTenjinEventSendsItsName() {
        start().JScustomTenjinEvent("Purchase");
        assertLast("Tenjin", "event Purchase");
    }

    @Test
    public void tenjinEventsWithValueSendItsValue() {
        MainActivity.MyJavascriptInterface page = start();
        page.JStenjinEventWithNameAndValue("Coins", "20");
        // Covers the String overload, the int overload, and the bridge method without the JS
        // prefix.
        page.JStenjinEventWithNameAndValue("Gems", 3);
        page.tenjinEventWithNameAndValue("Lives", 2);
        assertLast("Tenjin", "event Coins 20", "event Gems 3", "event Lives 2");
    }

    @Test
    public void firebaseEventWithOnlyAName() {
        start().JSsendEventToFirebaseOnlyName("Tutorial");
        assertLast("Firebase", "Tutorial");
    }

    @Test
    public void firebaseEventWithKeyValue() {
        start().JSsendEventToFirebaseKeyValue("Shop", "item", "sword");
        assertLast("Firebase", "Shop item=sword");
    }

    @Test
    public void firebaseEventWithValue() {
        start().JSsendEventToFirebaseWithValue("Coins", "50");
        assertLast("Firebase", "Coins value=50");
    }

    @Test
    public void levelUpSendsLevelAndScore() {
        start().JSsendEventToFirebaseLevelUp("3", "120");
        assertLast("Firebase", "level_up level=3 score=120", "endLevel lvl=3 score=120");
    }

    @Test
    public void levelUpLeavesOutANullLevelOrScore() {
        MainActivity.MyJavascriptInterface page = start();
        page.JSsendEventToFirebaseLevelUp(null, "7");
        page.JSsendEventToFirebaseLevelUp("4", null);
        // A null level or score is left out of both events, and the endLevel event uses the key
        // lvl.
        assertLast("Firebase", "level_up score=7", "endLevel score=7", "level_up level=4", "endLevel lvl=4");
    }

    @Test
    public void rewardedVideoOffered() {
        start().JSRvOffered();
        assertLast("Firebase", "RV offered");
    }

    @Test
    public void logAnEventWritesToTheLog() {
        start().JSlogAnEvent("hello");
        assertLast("TAG", "hello");
    }

    @Test
    public void startInitialisesAdsAndLoadsTheInterstitial() {
        start();
        assertEquals(asList("initialize YOUR_ADMOB_APP_ID", LOAD), logs("AdMob"));
        assertEquals(asList("initializeSdk co.talmera.tamir.template", "hasUserConsent true", "isAgeRestrictedUser true"),
                logs("AppLovin"));
        // adLoaded is already logged: the load callback posted to the main looper has run by the
        // time setup() returns.
        assertLast("Firebase", "app_open", "LoadInterstitialARequest", "adLoaded" + ADAPTER);
    }

    @Test
    public void showInterstitialShowsTheLoadedAd() {
        start().JSshowInterstitialVideo();
        // Indexes 0 to 2 of the Firebase log are app_open, LoadInterstitialARequest and adLoaded
        // from start(). Index 2 of the AdMob log follows initialize and the first load.
        assertEquals(asList("InterstitialAdRequestedAndStarting", "AdOpened" + ADAPTER), logs("Firebase").subList(3, 5));
        assertEquals("show interstitial YOUR_INTERSTITIAL_AD_UNIT_ID", logs("AdMob").get(2));
    }

    @Test
    public void showInterstitialBeforeOneIsLoadedShowsNothing() {
        MainActivity.MyJavascriptInterface page = start();
        page.JSshowInterstitialVideo();
        // The first show clears loaded, and its close starts a reload. That reload's callback
        // stays queued because the looper is not idled, so this second show finds no ad and AdMob
        // logs no second show.
        page.JSshowInterstitialVideo();
        assertLast("Firebase", "InterstitialAdRequestedButFailed");
        assertLast("AdMob", LOAD);
    }

    @Test
    public void closedInterstitialLoadsAnotherAndTellsThePage() {
        start().JSshowInterstitialVideo();
        // show() calls onAdClosed synchronously, so the reload is logged before AdClosed, and the
        // page is notified through a javascript: URL.
        assertLast("Firebase", "LoadInterstitialARequest", "AdClosed" + ADAPTER);
        assertLast("AdMob", LOAD);
        assertEquals("javascript:(window.onload = function(){onAdClosed();})()", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void rewardedVideoIsLoadedShownAndLoadedAgain() {
        ReflectionHelpers.setField(app.get(), "allowRvAds", true);
        // In test mode the rewarded load uses the unit id expected below.
        ReflectionHelpers.setField(app.get(), "isTest", true);
        start().JSshowRewardedVideo();
        String load = "load rewarded video ca-app-pub-3940256099942544/5224354917";
        // The reload after the video closes is logged at once, because loadAd logs before posting
        // its callback.
        assertLast("AdMob", load, "show rewarded video", load);
    }

    @Test
    public void showingSwitchedOffAdsShowsNothing() {
        ReflectionHelpers.setField(app.get(), "allowInterstitialAds", false);
        MainActivity.MyJavascriptInterface page = start();
        page.JSshowRewardedVideo();
        page.JSshowInterstitialVideo();
        // Nothing follows app_open, so with interstitials off no load runs at start. Also, a
        // rewarded show with rewarded ads left at their default adds no Firebase entry.
        assertLast("Firebase", "app_open", "InterstitialAdRequestedButFailed");
    }

    @Test
    public void pauseAndResumeReachIronSource() {
        app.setup().pause().resume();
        // setup() already resumed once, which is why onResume appears twice.
        assertEquals(asList("onResume MainActivity", "onPause MainActivity", "onResume MainActivity"), logs("IronSource"));
    }
}
