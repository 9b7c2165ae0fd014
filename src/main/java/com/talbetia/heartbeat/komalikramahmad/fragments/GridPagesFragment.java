/*
 * Lists the book's pages in a grid and leads from a chosen page to the reading screen, showing ads
 * on the way. A page tap or the last-reading link records the target page in
 * MainScreen.currentPage and the trigger in pendingAction. runPendingAction then shows an AdMob
 * interstitial if one is loaded, otherwise a ready StartApp ad, and otherwise loads MainFragment
 * at once. loadAds refills both ad sources and is called on view creation and after each fallback.
 * Header buttons open the store page, share a link, or toggle the page-flip sound preference
 * shared with BookPageFragment.
 */
package com.talbetia.heartbeat.komalikramahmad.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.reader.ui.common.adapters.PageGridAdapter;
import app.ui.listeners.GridAdDisplayListener;
import app.ui.listeners.GridAdListener;
import app.ui.listeners.GridFullScreenCallback;
import app.ui.listeners.GridFullScreenCallbackCopy;
import app.ui.widgets.NightModePrefs;

import com.talbetia.heartbeat.komalikramahmad.R;
import com.talbetia.heartbeat.komalikramahmad.activities.MainScreen;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;

public class GridPagesFragment extends Fragment implements View.OnClickListener {

    public GridView gridView;
    public ImageView ratingButton, shareButton, soundButton;
    public TextView lastReadingView;
    public PageGridAdapter pagesAdapter;
    public ArrayList<String> pageLabels, pageFiles;
    public int pageCount;
    public LinearLayout bannerLayout;
    public AdView adView;
    public AdRequest adRequest;
    public StartAppAd startAppAd;
    public InterstitialAd interstitialAd;
    /**
     * View id of the control that started navigation, either R.id.gridView or
     * R.id.textView_last_reading. runPendingAction branches on it, and any other value leads to no
     * navigation.
     */
    public int pendingAction;
    public String logTag = "AppLog";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(logTag, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void runPendingAction()
    {
        // A loaded AdMob interstitial takes priority; StartApp is consulted only when none is
        // held.
        if (interstitialAd != null)
        {
            // Both branches show the interstitial. They differ only in the callback class given
            // this fragment: GridFullScreenCallback for a page tap and GridFullScreenCallbackCopy
            // for the last-reading link.
            if (pendingAction == R.id.gridView) {
                if (interstitialAd != null) {

                    interstitialAd.show(MainScreen.instance);

                }

                if (interstitialAd != null)
                {
                    interstitialAd.setFullScreenContentCallback(new GridFullScreenCallback(this));
                }

            } else if (pendingAction == R.id.textView_last_reading) {
                if (interstitialAd != null) {

                    interstitialAd.show(MainScreen.instance);

                }

                if (interstitialAd != null)
                {
                    interstitialAd.setFullScreenContentCallback(new GridFullScreenCallbackCopy(this));
                }

            }
        }
        else
        {
            // The StartApp ad needs a network and a loaded ad; GridAdDisplayListener receives this
            // fragment, and loadAds then requests the next ad.
            if(startAppAd!=null && startAppAd.isNetworkAvailable() && startAppAd.isReady())
            {
                startAppAd.showAd(new GridAdDisplayListener(this));
                loadAds();
            }
            else
            {
                // With no ad available, the reader opens directly; both triggers open MainFragment
                // and rely on the currentPage set by the caller.
                loadAds();
                if (pendingAction == R.id.gridView) {
                    MainScreen.instance.loadFragment(new MainFragment());
                }
                else if (pendingAction == R.id.textView_last_reading) {
                    MainScreen.instance.loadFragment(new MainFragment());
                }
            }
        }
    }

    public void loadAds()
    {
        // A new interstitial is requested only when none is held, so a loaded but unshown ad is
        // kept.
        if (interstitialAd == null)
        {
            // The load runs asynchronously and the field is filled only in onAdLoaded, so a
            // runPendingAction straight after this call still sees null. adRequest must exist
            // before the first call, and onViewCreated builds it first.
            InterstitialAd.load(MainScreen.instance, getString(R.string.admob_interstitial_grid), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    Log.e("TAG", "The ad loaded Success");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load leaves the field null, so the next loadAds call tries again.
                    interstitialAd = null;
                    Log.e("TAG", "The ad loaded Failed");
                }
            });
            Log.e(logTag, "Admob");
        }


        // startAppAd is created in onViewCreated; before that, this step is skipped.
        if(startAppAd!=null) {
            if (!startAppAd.isReady()) {
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                Log.e(logTag, "StartApp");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_grid_pages, container, false);

        gridView = (GridView) rootView.findViewById(R.id.gridView);
        ratingButton = (ImageView) rootView.findViewById(R.id.imageViewRating);
        shareButton = (ImageView) rootView.findViewById(R.id.imageViewShare);
        lastReadingView = (TextView) rootView.findViewById(R.id.textView_last_reading);
        soundButton = (ImageView) rootView.findViewById(R.id.imageView_sound);
        bannerLayout = (LinearLayout) rootView.findViewById(R.id.layout_banner);
        adView = (AdView) rootView.findViewById(
                R.id.adView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        Log.e(logTag, "onViewCreated");
        // The activity is stored in the static MainScreen.instance, which the rest of this method
        // and BookPageFragment read, so it has to be set before any of them.
        MainScreen.instance = (MainScreen) getActivity();
        pageFiles = new ArrayList<String>();
        pageLabels = new ArrayList<String>();

        adRequest = new AdRequest.Builder().build();

        // The page count comes from a string resource, and MainScreen.pages must hold at least
        // that many entries. Labels are one-based: with a count of 3, files 0 to 2 are labelled
        // "Page 1" to "Page 3".
        pageCount = Integer.parseInt(MainScreen.instance
                .getString(R.string.pages_counter));
        for (int i = 0; i < pageCount; i++) {
            pageFiles.add(MainScreen.pages[i].fileName);
            pageLabels.add("Page " + (i + 1));
        }
        // The banner loads with the same request object, and GridAdListener receives this
        // fragment.
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(adRequest);
        adView.setAdListener(new GridAdListener(this));
        // Created before loadAds so that the StartApp branch runs on this first call.
        startAppAd = new StartAppAd(getActivity());
        loadAds();

        // The icon reflects the saved sound preference, and onClick keeps the two in step.
        if (NightModePrefs.isSoundOn(MainScreen.instance))
        {
            soundButton.setImageResource(R.drawable.soundon);
        } else
        {
            soundButton.setImageResource(R.drawable.soundoff);
        }

        ratingButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        lastReadingView.setOnClickListener(this);
        soundButton.setOnClickListener(this);

        // An empty or missing "bookUrl" shows the rate and share buttons and hides the
        // last-reading link; any saved value swaps them.
        NightModePrefs.bookUrlPreferences = MainScreen.instance.getSharedPreferences("bookUrl", 0);
        String savedUrl = NightModePrefs.bookUrlPreferences.getString("bookUrl", "");
        if (savedUrl.equals(""))
        {
            shareButton.setVisibility(View.VISIBLE);
            ratingButton.setVisibility(View.VISIBLE);
            lastReadingView.setVisibility(View.GONE);
        }
        else
        {
            shareButton.setVisibility(View.GONE);
            ratingButton.setVisibility(View.GONE);
            lastReadingView.setVisibility(View.VISIBLE);
        }

        pagesAdapter = new PageGridAdapter(MainScreen.instance,
                R.layout.grid_item_layout, pageLabels, pageFiles);

        gridView.setAdapter(pagesAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped position is zero-based and follows the same order as pageFiles.
                pendingAction = R.id.gridView;
                MainScreen.currentPage = position;
                runPendingAction();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Forwards the bundle so StartApp can keep its ad state across recreation.
        if (startAppAd != null) {
            startAppAd.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewRating:
                // Opens the store web page for this package; when no app handles the link, a toast
                // is shown instead.
                Intent browserIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + MainScreen.instance.getPackageName()));
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException noBrowser) {
                    Toast.makeText(MainScreen.instance, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.textView_last_reading:
                pendingAction = R.id.textView_last_reading;
                // The saved reading position defaults to 0, the first page, when nothing has been
                // stored.
                NightModePrefs.currentPositionPreferences = MainScreen.instance.getSharedPreferences("currentPosition", 0);
                MainScreen.currentPage = NightModePrefs.currentPositionPreferences.getInt("currentPosition",0);
                runPendingAction();
                break;
            case R.id.imageViewShare:
                // The shared text is the sharing_text resource, a blank line, then a store link
                // built from the package name, offered through a chooser.
                String shareMessage = getString(R.string.sharing_text);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage + "\n\n Using: https://play.google.com/store/apps/details?id="
                        + MainScreen.instance.getPackageName());
                Intent i = Intent.createChooser(shareIntent, "Share link!");
                startActivity(i);
                break;
            case R.id.imageView_sound:
                // Each tap flips the stored preference and its icon together; BookPageFragment
                // reads that preference before playing the flip sound.
                if (NightModePrefs.isSoundOn(MainScreen.instance)) {
                    soundButton.setImageResource(R.drawable.soundoff);
                    NightModePrefs.setSoundOn(MainScreen.instance, false);
                } else {
                    soundButton.setImageResource(R.drawable.soundon);
                    NightModePrefs.setSoundOn(MainScreen.instance, true);
                }
                break;

            default:
                break;
        }
    }

}
