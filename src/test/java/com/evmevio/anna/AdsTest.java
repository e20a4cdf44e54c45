/*
 * Robolectric tests of when ads show and of the ways they are turned off. They count ads by log
 * entries and follow the toolbar offer into BrowserActivity. They also check the browser's
 * handling of app and market links, the job that ends an ad-free period, and TrackActivity's offer
 * link.
 */
package com.evmevio.anna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evmevio.anna.activity.BrowserActivity;
import com.evmevio.anna.activity.TrackActivity;
import com.evmevio.anna.menus.JobEnableReklamaService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;

public class AdsTest extends AppTestBase {
    /**
     * The same default preferences the app reads, so values written here are what the activities
     * see.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());

    @Before
    public void notFirstStart() {
        // Runs before each test, so every test starts with first_start stored as true.
        preferences.edit().putBoolean("first_start", true).apply();
    }

    private static int adsShown() {
        // The tests count one entry under "StartAppAd" per ad shown.
        return ShadowLog.getLogsForTag("StartAppAd").size();
    }

    @Test
    public void everyTenthClickAndEachReturnShowAnAdWhileAdsAreOn() {
        ActivityController<TrackActivity> controller = startApp(true);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.item_of_reklama).getVisibility());
        assertEquals(0, adsShown());
        // Nine clicks show nothing, and the tenth shows the first ad.
        for (int i = 0; i < 9; i++) App.getInstance().setClick();
        assertEquals(0, adsShown());
        App.getInstance().setClick();
        assertEquals(1, adsShown());
        // Leaving and coming back shows one ad, while a pause and resume alone shows none.
        controller.pause().stop().restart().start().resume();
        assertEquals(2, adsShown());
        controller.pause().resume();
        assertEquals(2, adsShown());
        // After the player has been opened, coming back to TrackActivity shows no new ad, so the
        // count stays at 2.
        controller.get().startPlayerActivity();
        controller.pause().stop().restart().start().resume();
        assertEquals(2, adsShown());
    }

    @Test
    public void reklamaOffHidesAdsAndTheOffer() {
        // Stored before startApp, so TrackActivity starts with ads off.
        preferences.edit().putBoolean("reklama", false).apply();
        ActivityController<TrackActivity> controller = startApp(true);
        assertEquals(View.GONE, controller.get().findViewById(R.id.item_of_reklama).getVisibility());
        // Ten clicks and a return, which show ads while they are on, show none here.
        for (int i = 0; i < 10; i++) App.getInstance().setClick();
        controller.pause().stop().restart().start().resume();
        assertEquals(0, adsShown());
    }

    @Test
    public void toolbarButtonOpensTheBrowserWhereThePackageLinkSwitchesAdsOff() {
        TrackActivity activity = startApp(true).get();
        tap(activity.findViewById(R.id.imageButton));
        // The toolbar button opens an AlertDialog whose positive button starts the activity read
        // below.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = browser.findViewById(R.id.item_web);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link without the app's package id loads in the WebView. One whose id is
        // com.evmevio.anna is taken over, turns ads off in both the preference and App, and shows
        // the done dialog.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://promo.example/task"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://promo.example/done?id=com.evmevio.anna"));
        assertFalse(preferences.getBoolean("reklama", true));
        assertFalse(App.getInstance().isShowReklama());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Реклама в приложении отключена!", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        tap(done.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(browser.isFinishing());
    }

    @Test
    public void appLinksOpenTheirAppOrItsMarketPage() {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        WebView web = browser.findViewById(R.id.item_web);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // While any intent may start, an intent: link opens the market page of its package.
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://play#Intent;scheme=game;package=org.example.game;end"));
        assertEquals("market://details?id=org.example.game", shadowOf(browser).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=org.example.other"));
        Intent market = shadowOf(browser).getNextStartedActivity();
        assertEquals("market://details?id=org.example.other", market.getDataString());
        // The market link is started as a browsable intent with the same data.
        assertTrue(market.hasCategory(Intent.CATEGORY_BROWSABLE));
        browser.initBanners();
        // From here on, starting an unresolvable intent throws. The link below then returns false
        // from both overloads.
        shadowOf(App.getInstance()).checkActivities(true);
        final String link = "intent://play#Intent;scheme=game;package=org.example.none;end";
        assertFalse(client.shouldOverrideUrlLoading(web, link));
        // The proxy answers every WebResourceRequest method with the link's Uri, so the request
        // overload sees the same URL as the string one.
        assertFalse(client.shouldOverrideUrlLoading(web, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(link))));
    }

    @Test
    public void adFreePeriodEndTurnsAdsOnAgain() {
        preferences.edit().putBoolean("reklama", false).apply();
        App.getInstance().setShowReklama(false);
        // onStartJob ignores its parameters, so null is enough, and false means the job finished.
        assertFalse(Robolectric.buildService(JobEnableReklamaService.class).create().get().onStartJob(null));
        assertTrue(preferences.getBoolean("reklama", false));
        assertTrue(App.getInstance().isShowReklama());
    }

    @Test
    public void offerLinkOpensWhereAnAppCanOpenIt() {
        TrackActivity activity = startApp(true).get();
        activity.goToPlay();
        // goToPlay starts a view of the offer address while any intent may start.
        assertEquals("http://apps.example/offer", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(App.getInstance()).checkActivities(true);
        activity.goToPlay();
        // Once unresolvable intents throw, goToPlay starts nothing and doesn't throw either.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
