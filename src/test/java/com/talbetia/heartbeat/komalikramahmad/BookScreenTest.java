/*
 * Drives MainScreen under Robolectric through the grid, the reader, settings-driven page
 * rendering, the rating prompt and pinch zoom. Each test starts the activity with an intent, null
 * for the grid, and idles the main looper so fragments and posted work settle. Image tests then
 * poll until the image loader has set a bitmap. Static state outlives each test, so the rating
 * counter and dialog are reset before each test, and the ad serve flags, ImageLoader and Glide are
 * torn down after. read switches the same activity to a fresh reader at a page and returns that
 * page's fragment.
 */
package com.talbetia.heartbeat.komalikramahmad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.ui.widgets.NightModePrefs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.talbetia.heartbeat.komalikramahmad.activities.MainScreen;
import com.talbetia.heartbeat.komalikramahmad.fragments.BookPageFragment;
import com.talbetia.heartbeat.komalikramahmad.fragments.GridPagesFragment;
import com.talbetia.heartbeat.komalikramahmad.fragments.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookScreenTest {
    MainScreen screen;

    @Before
    public void noRatingPromptYet() {
        // Starting at 1 keeps the count away from a multiple of 15 in tests that are not about the
        // prompt; the opening page then makes it 2.
        NightModePrefs.ratingCounter = 1;
        NightModePrefs.ratingDialog = null;
    }

    @After
    public void reset() {
        InterstitialAd.serve = false;
        StartAppAd.serve = false;
        // ImageLoader is a singleton whose first configuration sticks, so destroying it lets the
        // next test's adapter initialise it again.
        ImageLoader.getInstance().destroy();
        Glide.tearDown();
    }

    MainScreen start(Intent intent) {
        // visible() attaches the window, so views are laid out and the grid's children exist.
        screen = Robolectric.buildActivity(MainScreen.class, intent).setup().visible().get();
        idle();
        return screen;
    }

    void idle() {
        shadowOf(screen.getMainLooper()).idle();
    }

    /** UIL decodes on its own threads; waits until the view shows a bitmap. */
    Bitmap waitForBitmap(ImageView view) throws InterruptedException {
        // Polls up to 100 rounds of 50 ms, about five seconds. If no bitmap arrives, the return
        // line throws and the test fails.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    Fragment shown() {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    MainFragment reader() {
        return (MainFragment) shown();
    }

    BookPageFragment page(int position) {
        for (Fragment f : reader().getChildFragmentManager().getFragments()) {
            // The child manager also holds detached or off-screen pages, so only a fragment whose
            // view is attached and whose pageName matches is returned; otherwise null.
            if (f.getView() != null && f.getView().getParent() != null
                    && ((BookPageFragment) f).pageName.equals(MainScreen.pages[position].fileName)) {
                return (BookPageFragment) f;
            }
        }
        return null;
    }

    @Test
    public void gridShowsEveryPageWithItsLabelAndImage() throws Exception {
        start(null);
        GridPagesFragment grid = (GridPagesFragment) shown();
        GridView gridView = grid.gridView;
        // Three pages, matching the three tabs and the page1 to page3 names used below.
        assertEquals(3, gridView.getAdapter().getCount());
        View cell = gridView.getChildAt(1);
        assertEquals("Page 2", ((TextView) cell.findViewById(R.id.textView_page)).getText().toString());
        // The pixel at (5, 5) must equal the expected value, which shows the cell's image was
        // actually decoded and not just requested.
        assertEquals(0xFFE3F2FD, waitForBitmap((ImageView) cell.findViewById(R.id.imageView_thumb)).getPixel(5, 5));
        assertEquals(View.VISIBLE, grid.shareButton.getVisibility());
        assertEquals(View.VISIBLE, grid.ratingButton.getVisibility());
        // With no stored last reading, share and rate are shown and the last-reading view stays
        // hidden.
        assertEquals(View.GONE, grid.lastReadingView.getVisibility());
        LinearLayout banner = grid.bannerLayout;
        // The banner layout holds a StartApp Banner as its second child.
        assertEquals(2, banner.getChildCount());
        assertTrue(banner.getChildAt(1) instanceof Banner);
    }

    @Test
    public void gridShareAndRateOfferTheStoreLink() {
        start(null);
        GridPagesFragment grid = (GridPagesFragment) shown();
        grid.shareButton.performClick();
        // The share button starts a chooser, and the intent wrapped in EXTRA_INTENT carries the
        // text.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" Using: " + HomeScreenTest.STORE));
        grid.ratingButton.performClick();
        assertEquals(HomeScreenTest.STORE, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void tappingACellOpensTheReaderThereAfterAServedAdAndEachShownPageIsStored() {
        // Must be set before start, so the ads loaded during start come back ready.
        StartAppAd.serve = true;
        start(null);
        GridPagesFragment grid = (GridPagesFragment) shown();
        assertTrue(grid.startAppAd.isReady());
        // Clicking cell 1 uses up the ready ad. After idling, the reader is open at index 1 and
        // the opening ad phase is over.
        grid.gridView.performItemClick(grid.gridView.getChildAt(1), 1, 1);
        assertFalse(grid.startAppAd.isReady());
        idle();
        MainFragment reader = reader();
        assertEquals(1, reader.viewPager.getCurrentItem());
        assertTrue(reader.adFinished);
        assertEquals(View.GONE, reader.adLayout.getVisibility());
        assertEquals(3, reader.pageView.tabsContainer.getChildCount());
        // Opening at the second page stores index 1 and the page's full url, and the counter moves
        // from 1 to 2.
        assertEquals(1, screen.getSharedPreferences("currentPosition", 0).getInt("currentPosition", -1));
        assertEquals("assets://page2.png", screen.getSharedPreferences("bookUrl", 0).getString("bookUrl", ""));
        assertEquals(2, NightModePrefs.ratingCounter);

        // Tapping the third tab turns the pager, which stores index 2 and counts a third page.
        reader.pageView.tabsContainer.getChildAt(2).performClick();
        idle();
        assertEquals(2, reader.viewPager.getCurrentItem());
        assertEquals(2, screen.getSharedPreferences("currentPosition", 0).getInt("currentPosition", -1));
        assertEquals(3, NightModePrefs.ratingCounter);
    }

    @Test
    public void lastReadingReplacesShareAndRateAndOpensTheStoredPageAfterAServedAd() {
        // A stored reading must exist before start, so the grid swaps share and rate for the
        // last-reading view.
        RuntimeEnvironment.getApplication().getSharedPreferences("bookUrl", 0).edit().putString("bookUrl", "assets://page3.png").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("currentPosition", 0).edit().putInt("currentPosition", 2).commit();
        // Set before start, so the grid holds a loaded interstitial when the last reading is
        // tapped.
        InterstitialAd.serve = true;
        start(null);
        GridPagesFragment grid = (GridPagesFragment) shown();
        assertEquals(View.GONE, grid.shareButton.getVisibility());
        assertEquals(View.GONE, grid.ratingButton.getVisibility());
        assertNotNull(grid.interstitialAd);
        grid.lastReadingView.performClick();
        idle();
        assertEquals(2, reader().viewPager.getCurrentItem());
        assertTrue(reader().adFinished);
    }

    @Test
    public void homeMenusPageNumberOpensTheReaderAtThatPage() {
        start(new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("isHomePage", true).putExtra("PageNo", 2));
        assertEquals(2, reader().viewPager.getCurrentItem());
    }

    @Test
    public void aPageRecreatedFromItsSavedStateShowsTheSamePage() throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("isHomePage", true).putExtra("PageNo", 1));
        // The saved state of the shown second page is handed to an empty BookPageFragment, which
        // checks that the page name survives without a constructor argument.
        Fragment.SavedState state = reader().getChildFragmentManager().saveFragmentInstanceState(page(1));
        BookPageFragment restored = new BookPageFragment();
        restored.setInitialSavedState(state);
        screen.loadFragment(restored);
        idle();
        assertEquals("page2.png", restored.pageName);
        waitForBitmap(restored.pageImage);
    }

    @Test
    public void soundIconSwitchesTheSettingAndAShownPagePlaysTheFlip() {
        // Robolectric's media player needs media info registered for the page_flip resource; 100
        // is its duration in ms and 0 its preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/" + R.raw.page_flip), new ShadowMediaPlayer.MediaInfo(100, 0));
        start(null);
        GridPagesFragment grid = (GridPagesFragment) shown();
        // Two clicks turn sound off and back on, so the setting ends on and a page's flip player
        // can start.
        grid.soundButton.performClick();
        assertFalse(NightModePrefs.isSoundOn(screen));
        grid.soundButton.performClick();
        assertTrue(NightModePrefs.isSoundOn(screen));
        assertEquals(R.drawable.soundon, shadowOf(grid.soundButton.getDrawable()).getCreatedFromResId());
        assertTrue(read(0).pageFlipPlayer.isPlaying());
    }

    BookPageFragment read(int position) {
        // Set first, because MainFragment reads currentPage when its view is created rather than
        // from an intent.
        MainScreen.currentPage = position;
        screen.loadFragment(new MainFragment());
        idle();
        return page(position);
    }

    Bitmap pageShown(boolean nightMode, String filterColor) throws Exception {
        // Both settings are written before start; MainScreen reads isNightMode in onCreate.
        RuntimeEnvironment.getApplication().getSharedPreferences("isNightMode", 0).edit().putBoolean("isNightMode", nightMode).commit();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("filterColor", filterColor).commit();
        start(null);
        return waitForBitmap(read(0).pageImage);
    }

    @Test
    public void pageIsInvertedInNightModeElseTintedByTheFilterColourElsePlain() throws Exception {
        int plain = pageShown(false, "0").getPixel(5, 5);
        assertNull(page(0).pageImage.getColorFilter());

        int inverted = pageShown(true, "#FFC8E6C9").getPixel(5, 5);
        // Shifts 0, 8 and 16 pick blue, green and red. Each inverted channel must be 255 minus the
        // plain one, within 1; plain 200 gives 55. Night mode wins over the filter colour, which
        // is left unapplied.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(255 - (plain >> shift & 255), inverted >> shift & 255, 1);
        }
        assertNull(page(0).pageImage.getColorFilter());

        // Without night mode the bitmap stays plain, and the tint is a LIGHTEN PorterDuff filter
        // on the view, so each channel shows the larger of the image's and the colour's.
        assertEquals(plain, pageShown(false, "#FFC8E6C9").getPixel(5, 5));
        assertEquals(new PorterDuffColorFilter(0xFFC8E6C9, PorterDuff.Mode.LIGHTEN), page(0).pageImage.getColorFilter());
    }

    @Test
    public void aPageThatFailsToLoadShowsTheFailedImage() throws Exception {
        start(null);
        // Replaced after start, so onCreate does not rebuild the list; the missing file sends the
        // page down its failure path.
        MainScreen.pages[0] = new MainScreen.Page("missing.png");
        ImageView loading = read(0).loadingView;
        // Polls like waitForBitmap, but for the GIF that the failure path sets on the loading
        // view.
        for (int i = 0; i < 100 && !(loading.getDrawable() instanceof GifDrawable); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(0xFFC62828, ((GifDrawable) loading.getDrawable()).getFirstFrame().getPixel(1, 1));
    }

    @Test
    public void ratingDialogComesAtEachFifteenthPageUntilRated() {
        start(null);
        // Set to 14 so the opening page makes 15, the count where the dialog appears.
        NightModePrefs.ratingCounter = 14;
        read(0);
        assertTrue(NightModePrefs.ratingDialog.isShowing());
        NightModePrefs.ratingDialog.findViewById(R.id.exit_button).performClick();
        // Exit closes the dialog without marking the app rated, since the dialog appears again at
        // 30.
        assertFalse(NightModePrefs.ratingDialog.isShowing());

        NightModePrefs.ratingCounter = 29;
        read(0);
        assertTrue(NightModePrefs.ratingDialog.isShowing());
        // Rate stores isRated and opens the market link for the package.
        NightModePrefs.ratingDialog.findViewById(R.id.rate_button).performClick();
        assertFalse(NightModePrefs.ratingDialog.isShowing());
        assertTrue(screen.getSharedPreferences("isRated", 0).getBoolean("isRated", false));
        assertEquals("market://details?id=" + screen.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());

        // At 45 no prompt shows, because isRated is now stored.
        NightModePrefs.ratingCounter = 44;
        read(0);
        assertFalse(NightModePrefs.ratingDialog.isShowing());
    }

    @Test
    public void pinchZoomsThePage() {
        start(null);
        View image = read(0).pageImage;
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_DOWN, 1, 100));
        image.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100));
        // Gaps grow from 100 to 300 pixels over ten 20 ms moves, a threefold spread that must
        // leave the scale above 1.5.
        for (int gap = 120; gap <= 300; gap += 20) {
            image.dispatchTouchEvent(pinch(t += 20, MotionEvent.ACTION_MOVE, 2, gap));
        }
        assertTrue(image.getScaleX() > 1.5f);
    }

    static MotionEvent pinch(long time, int action, int fingers, float gap) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // The fingers sit symmetrically around x 150 at y 200; a gap of 100 puts them at 100
            // and 200.
            coords[i].x = 150 + (i == 0 ? -gap : gap) / 2;
            coords[i].y = 200;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(time, time, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
