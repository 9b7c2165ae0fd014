/*
 * Robolectric tests that drive HomeScreen and SplashScreen through clicks, back presses and dialog
 * buttons, then check the intent each action starts, the toast shown and the night mode applied.
 * The ad stubs, dialog buttons and ad callbacks all answer through posted messages, so every
 * action is followed by idling the main looper. start and tap wrap that pattern, and tap returns
 * the next started intent. answeredOnly limits which view intents resolve, so the store and
 * browser fallbacks can be reached. The ad flags and the default night mode are static, so reset
 * restores them after each test.
 */
package com.talbetia.heartbeat.komalikramahmad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.talbetia.heartbeat.komalikramahmad.activities.HomeScreen;
import com.talbetia.heartbeat.komalikramahmad.activities.MainScreen;
import com.talbetia.heartbeat.komalikramahmad.activities.SettingsScreen;
import com.talbetia.heartbeat.komalikramahmad.activities.SplashScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Web store page of this app's own package; the share text and the rate fallback are expected
     * to use it exactly.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.talbetia.heartbeat.komalikramahmad";

    HomeScreen home;

    @After
    public void reset() {
        // These are static, so without this they would carry dark mode or served ads into later
        // tests in the same process.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        InterstitialAd.serve = false;
        StartAppAd.serve = false;
    }

    HomeScreen start() {
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // The ad stubs answer loads by posting messages, and idling delivers them; a load with
        // serve false has therefore already failed before a test taps anything.
        shadowOf(home.getMainLooper()).idle();
        return home;
    }

    Intent tap(int id) {
        home.findViewById(id).performClick();
        shadowOf(home.getMainLooper()).idle();
        // Gives null when nothing was started, and removes the intent it returns, so each tap is
        // read fresh.
        return shadowOf(home).getNextStartedActivity();
    }

    /** With checkActivities on, only the intents registered here have an app to answer them. */
    void answeredOnly(String... uris) {
        // With this on, Robolectric's startActivity throws ActivityNotFoundException for an intent
        // that resolves nowhere; it stays on until the test ends, and a call with no URIs leaves
        // every view intent unresolved.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String uri : uris) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = "store";
            info.activityInfo.name = "Store";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)), info);
        }
    }

    @Test
    public void splashOpensHomeOrTheNotifiedAppsStorePageAndAppliesTheDarkTheme() {
        // commit writes synchronously, so the splash reads themeSwitch as true when it is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("themeSwitch", true).commit();
        // Only create runs: onCreate alone is expected to start HomeScreen, set MODE_NIGHT_YES and
        // finish the splash.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        assertEquals(HomeScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(splash.isFinishing());

        Intent notified = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class).putExtra("appPackageName", "x.y");
        splash = Robolectric.buildActivity(SplashScreen.class, notified).create().get();
        assertEquals("market://details?id=x.y", shadowOf(splash).getNextStartedActivity().getDataString());

        answeredOnly("https://play.google.com/store/apps/details?id=x.y");
        splash = Robolectric.buildActivity(SplashScreen.class, notified).create().get();
        assertEquals("https://play.google.com/store/apps/details?id=x.y", shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void readOpensTheBookScreen() {
        start();
        assertEquals(MainScreen.class.getName(), tap(R.id.imageView_read).getComponent().getClassName());
    }

    /**
     * Types into the go-to dialog and presses go; home.gotoDialog must already exist, which the
     * goto_page tap ensures.
     */
    Dialog gotoDialog(String typed) {
        EditText input = home.gotoDialog.findViewById(R.id.edit_text);
        input.setText(typed);
        home.gotoDialog.findViewById(R.id.go_btn).performClick();
        return home.gotoDialog;
    }

    @Test
    public void goToPageRefusesEmptyZeroAndTooLargeNumbers() {
        start();
        tap(R.id.imageView_goto_page);
        // Worked cases: empty text asks for a number, 0 is below the first page, and 4 exceeds the
        // book's three pages.
        gotoDialog("");
        assertEquals("Give the page number", ShadowToast.getTextOfLatestToast());
        gotoDialog("0");
        assertEquals("Page 0 not Exist", ShadowToast.getTextOfLatestToast());
        gotoDialog("4");
        assertEquals("Total Pages 3", ShadowToast.getTextOfLatestToast());
        // A refused number keeps the dialog open and starts nothing; only cancel closes it.
        assertTrue(home.gotoDialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        home.gotoDialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(home.gotoDialog.isShowing());
    }

    @Test
    public void goToPageOpensTheReaderAtThatPage() {
        start();
        tap(R.id.imageView_goto_page);
        assertFalse(gotoDialog("3").isShowing());
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("isHomePage", false));
        // Typed page 3 arrives as 2 in both PageNo and MainScreen's static currentPage, so the
        // reader counts pages from zero.
        assertEquals(2, opened.getIntExtra("PageNo", -1));
        assertEquals(2, MainScreen.currentPage);
    }

    @Test
    public void shareOffersTheTextAndStoreLink() {
        start();
        Intent chooser = tap(R.id.imageView_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share tap starts a chooser; the actual share intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.sharing_text) + "\n\n Using: " + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreThenTheWebThenSaysNoBrowser() {
        start();
        assertEquals("market://details?id=com.talbetia.heartbeat.komalikramahmad", tap(R.id.imageView_rate).getDataString());
        answeredOnly();
        assertNull(tap(R.id.imageView_rate));
        assertEquals(" You don't have any browser to open web page", ShadowToast.getTextOfLatestToast());
        answeredOnly(STORE);
        assertEquals(STORE, tap(R.id.imageView_rate).getDataString());
    }

    @Test
    public void moreAndSettingsOpenThePublisherPageAndSettings() {
        start();
        assertEquals("market://search?q=pub:" + home.getString(R.string.more_apps_link), tap(R.id.imageView_more).getDataString());
        assertEquals(SettingsScreen.class.getName(), tap(R.id.imageView_setting).getComponent().getClassName());
    }

    @Test
    public void backAsksYesOpensThePublisherPageNoCloses() {
        start();
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog sends button clicks through a handler message, so the looper must idle
        // before the click has any effect.
        shadowOf(home.getMainLooper()).idle();
        assertEquals("market://search?q=pub:" + home.getString(R.string.more_apps_link),
                shadowOf(home).getNextStartedActivity().getDataString());
        // Yes opens the publisher page and leaves the activity running; No finishes it.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(home.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aServedAdComesBeforeTheTappedActionAndAFailedBannerFallsBackToStartApp() {
        InterstitialAd.serve = true;
        start();
        // The AdView stub always reports no fill, so a StartApp Banner is expected as the layout's
        // second child.
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.layout_banner)).getChildCount());
        assertTrue(((LinearLayout) home.findViewById(R.id.layout_banner)).getChildAt(1) instanceof Banner);
        home.findViewById(R.id.imageView_setting).performClick();
        // A served ad comes first: the stub posts shown and dismissed, so the settings screen
        // starts only after the idle.
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(home.getMainLooper()).idle();
        assertEquals(SettingsScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        InterstitialAd.serve = false;
        StartAppAd.serve = true;
        // Dropping the interstitial and reloading makes HomeScreen use StartApp; serve is read
        // when loadAd is called, so it is set first.
        home.interstitialAd = null;
        home.loadAds();
        shadowOf(home.getMainLooper()).idle();
        assertTrue(home.startAppAd.isReady());
        home.findViewById(R.id.imageView_read).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(home.getMainLooper()).idle();
        assertEquals(MainScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
