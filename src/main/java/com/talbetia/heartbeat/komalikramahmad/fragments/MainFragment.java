/*
 * Shows the book as a pager of BookPageFragment pages under a strip of "Page n" tabs, starting at
 * MainScreen.currentPage. Every page that becomes current is saved to preferences and counted
 * toward the rating prompt. At start it loads a StartApp ad and an AdMob interstitial. While
 * adFinished is false, the interstitial's load result, success or failure, calls showOpeningAd,
 * which hands over to the ad listeners or straight to the content.
 */
package com.talbetia.heartbeat.komalikramahmad.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.listeners.MainAdDisplayListener;
import app.ui.listeners.MainFullScreenCallback;
import app.ui.widgets.NightModePrefs;

import com.talbetia.heartbeat.komalikramahmad.R;
import com.talbetia.heartbeat.komalikramahmad.activities.MainScreen;
import com.talbetia.heartbeat.komalikramahmad.others.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.startapp.sdk.adsbase.StartAppAd;

/**
 * The reader: the pages in a ViewPager under the tab strip. The ad area is shown first; the
 * content takes the whole screen once the opening ad has closed, or at once when there is none.
 */
public class MainFragment extends Fragment {
    public LinearLayout adLayout, contentLayout;
    public PagerSlidingTabStrip pageView;
    public ViewPager viewPager;
    /**
     * Only read here. While it is false, every interstitial load result calls showOpeningAd.
     */
    public boolean adFinished;
    public AdRequest adRequest;
    public StartAppAd startAppAd;
    /**
     * Stays null until a load succeeds; loadAds starts a new load only while it is null.
     */
    public InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        adLayout = rootView.findViewById(R.id.adLayout);
        contentLayout = rootView.findViewById(R.id.contentLayout);
        pageView = rootView.findViewById(R.id.pageView);
        viewPager = rootView.findViewById(R.id.viewPager);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only the current page is resumed. The state adapter can drop off-screen pages and
        // rebuild them from saved state.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // A page is built from its file name alone, so MainScreen.pages must be filled
                // before the adapter is asked.
                return new BookPageFragment(MainScreen.pages[position].fileName);
            }

            @Override
            public int getCount() {
                return MainScreen.pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Page " + (position + 1);
            }
        });
        // Runs before any page-change listener is added, so the first page is recorded by the
        // explicit onPageShown call below.
        viewPager.setCurrentItem(MainScreen.currentPage);
        pageView.setViewPager(viewPager);
        onPageShown(MainScreen.currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
        adRequest = new AdRequest.Builder().build();
        startAppAd = new StartAppAd(getActivity());
        // adRequest and startAppAd must exist before loadAds, which uses both.
        loadAds();
    }

    /** Stores the page as the last reading, which the grid offers again, and counts it. */
    public void onPageShown(int position) {
        // Opening at index 1 stores currentPosition 1 and a bookUrl of assest_url plus page2.png,
        // and raises ratingCounter from 1 to 2.
        MainScreen.currentPage = position;
        // The handles come from MainScreen.instance, so that activity must have run onCreate
        // first.
        NightModePrefs.currentPositionPreferences = MainScreen.instance.getSharedPreferences("currentPosition", 0);
        NightModePrefs.currentPositionPreferences.edit().putInt("currentPosition", position).commit();
        NightModePrefs.bookUrlPreferences = MainScreen.instance.getSharedPreferences("bookUrl", 0);
        NightModePrefs.bookUrlPreferences.edit().putString("bookUrl",
                getString(R.string.assest_url) + MainScreen.pages[position].fileName).commit();
        NightModePrefs.ratingCounter++;
    }

    /**
     * As in GridPagesFragment, but StartApp is asked first, so that its answer has come when the
     * interstitial's decides on the opening ad.
     */
    public void loadAds() {
        if (startAppAd != null && !startAppAd.isReady()) {
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
        }
        if (interstitialAd == null) {
            InterstitialAd.load(MainScreen.instance, getString(R.string.admob_interstitial_main), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    // After the opening phase, a reload only refills the field and shows nothing.
                    if (!adFinished) {
                        showOpeningAd();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load still calls showOpeningAd, which then tries StartApp or goes
                    // straight to the content.
                    interstitialAd = null;
                    if (!adFinished) {
                        showOpeningAd();
                    }
                }
            });
        }
    }

    /** A loaded interstitial, else a ready StartApp ad, else the content is shown at once. */
    public void showOpeningAd() {
        // With no interstitial but a StartApp ad that is ready on an available network, the
        // StartApp ad shows. With neither, adNotDisplayed(null) is called directly, so the same
        // listener code reveals the content.
        if (interstitialAd != null) {
            interstitialAd.show(MainScreen.instance);
            interstitialAd.setFullScreenContentCallback(new MainFullScreenCallback(this));
        } else if (startAppAd != null && startAppAd.isNetworkAvailable() && startAppAd.isReady()) {
            startAppAd.showAd(new MainAdDisplayListener(this));
        } else {
            new MainAdDisplayListener(this).adNotDisplayed(null);
        }
    }
}
