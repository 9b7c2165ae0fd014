/*
 * Home screen with six image buttons. Every button except "more" records its view id in
 * pendingActionId and calls showAdThenAction. That method shows a loaded AdMob interstitial, else
 * a ready StartApp ad, else it runs the action at once. loadAds refills both ad sources after each
 * use, and the ad listeners get the activity itself. The "more" button and the back-press dialog
 * open the publisher's store listing with no ad. The go-to-page dialog turns a typed page number
 * into a zero-based index for MainScreen.
 */
package com.talbetia.heartbeat.komalikramahmad.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.ui.ads.HomeBannerAdListener;
import app.ui.ads.HomeFullScreenCallback;
import app.ui.ads.HomeStartAppAdListener;

import com.talbetia.heartbeat.komalikramahmad.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.startapp.sdk.adsbase.StartAppAd;

import java.math.BigInteger;

public class HomeScreen extends AppCompatActivity implements View.OnClickListener {
    public AdView bannerAdView;
    public AdRequest adRequest;
    public StartAppAd startAppAd;

    /**
     * Tag for the log lines in loadAds; the ad callbacks log under "TAG" instead.
     */
    public String logTag = "AppLog";

    /**
     * Total number of pages, parsed from the pages_counter string in onCreate; the go-to-page
     * dialog rejects any number above it.
     */
    public int pageCount;

    public ImageView moreButton;
    public ImageView readButton;
    public ImageView shareButton;
    public ImageView rateButton;
    public ImageView settingButton;
    public ImageView gotoPageButton;
    public Dialog gotoDialog;
    /**
     * Null while no AdMob interstitial is loaded; loadAds requests one only in that state.
     */
    public InterstitialAd interstitialAd;
    /**
     * View id that runPendingAction switches on, so onClick must set it before calling
     * showAdThenAction.
     */
    public int pendingActionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and keeps the window's contents off non-secure displays
        // such as screen recordings.
        getWindow().setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_home);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The SDK is initialized and the shared adRequest is built before loadAds, which passes
        // adRequest to InterstitialAd.load.
        MobileAds.initialize(this);
        adRequest = new AdRequest.Builder().build();
        bannerAdView = findViewById(R.id.adView);
        // startAppAd has to exist before loadAds, which skips StartApp while the field is null.
        startAppAd = new StartAppAd(this);
        loadAds();
        bannerAdView.setVisibility(View.VISIBLE);
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new HomeBannerAdListener(this));

        // parseInt throws NumberFormatException if the resource is not a plain integer, and that
        // would end onCreate.
        pageCount = Integer.parseInt(getString(R.string.pages_counter));
        readButton = findViewById(R.id.imageView_read);
        shareButton = findViewById(R.id.imageView_share);
        rateButton = findViewById(R.id.imageView_rate);
        moreButton = findViewById(R.id.imageView_more);
        settingButton = findViewById(R.id.imageView_setting);
        gotoPageButton = findViewById(R.id.imageView_goto_page);

        readButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        gotoPageButton.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // StartApp writes its own state into the outgoing bundle, and onRestoreInstanceState hands
        // the bundle back to it.
        if (startAppAd != null) {
            startAppAd.onSaveInstanceState(outState);
        }
    }

    public void showAdThenAction() {
        if (interstitialAd != null) {
            if (interstitialAd != null) {
                interstitialAd.show(HomeScreen.this);
            }
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new HomeFullScreenCallback(this));
            }
        }
        else if(startAppAd != null && startAppAd.isNetworkAvailable() && startAppAd.isReady()) {
            startAppAd.showAd(new HomeStartAppAdListener(this));
            loadAds();
        }
        else {
            // Both ad sources are asked to load for the next click, but this click does not wait
            // for them.
            loadAds();
            // No ad to show, so run the pending action right away
            runPendingAction();
        }
    }

    /**
     * Runs the action of the button recorded in pendingActionId: at once when no ad is shown,
     * else from the ad's listener when the ad closes or fails to show.
     */
    public void runPendingAction() {
            switch(pendingActionId) {
                case R.id.imageView_goto_page:
                    showGotoPageDialog();
                    break;
                case R.id.imageView_rate:
                    String packageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException first) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        } catch (ActivityNotFoundException second) {
                            Toast.makeText(HomeScreen.this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case R.id.imageView_read:
                    Intent readIntent = new Intent(HomeScreen.this, MainScreen.class);
                    startActivity(readIntent);
                    break;
                case R.id.imageView_share:
                    String share = getString(R.string.sharing_text);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    // The shared text is the sharing_text string, a blank line, and this app's
                    // store link built from the package name.
                    intent.putExtra(Intent.EXTRA_TEXT, share + "\n\n Using: https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(intent, "Share link!"));
                    break;
                case R.id.imageView_setting:
                    Intent gotoSetting = new Intent(this, SettingsScreen.class);
                    startActivity(gotoSetting);
                    break;
                // Ids with no case here, imageView_more among them, do nothing.
                default:
                    break;
            }
    }

    public void loadAds() {
        if (interstitialAd == null) {
            // The load runs asynchronously: a success stores the ad in interstitialAd, and a
            // failure leaves it null so the next loadAds call tries again.
            InterstitialAd.load(this, getString(R.string.admob_interstitial_home), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    // The interstitialAd reference stays null until
                    // an ad is loaded.
                    interstitialAd = ad;
                    Log.e("TAG", "The ad loaded Success");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                    Log.e("TAG", "The ad loaded Failed");
                }
            });
            Log.e(logTag, "Admob");
        }
        // StartApp loads only when it has no ad ready, so an ad that is already loaded is kept for
        // the next showAdThenAction.
        if (startAppAd != null && !startAppAd.isReady()) {
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
            Log.e(logTag, "startapp  ");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // "Yes" opens the publisher's listing (store app, then web, then a toast), and "No"
        // finishes the activity. Cancelling the dialog leaves the activity open.
        new AlertDialog.Builder(HomeScreen.this)
                .setTitle(R.string.dialog_title)
                .setMessage(R.string.dialog_message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.more_apps_link))));
                        }
                        catch (ActivityNotFoundException e) {
                            try {
                                startActivity(new Intent( Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + getString(R.string.more_apps_link))));
                            } catch (ActivityNotFoundException noBrowser) {
                                Toast.makeText(HomeScreen.this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        HomeScreen.this.finish();
                    }
                })
                .setIcon(R.drawable.download)
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_goto_page:
                pendingActionId = R.id.imageView_goto_page;
                showAdThenAction();
                break;
            // This button offers no ad: the store search opens at once, falling back to the web
            // listing and then to a toast.
            case R.id.imageView_more:
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.more_apps_link))));
                }
                catch (ActivityNotFoundException activityNotFound) {
                    try {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + getString(R.string.more_apps_link))));
                    } catch (ActivityNotFoundException noBrowser) {
                        Toast.makeText(HomeScreen.this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.imageView_rate:
                pendingActionId = R.id.imageView_rate;
                showAdThenAction();
                break;
            case R.id.imageView_read:
                pendingActionId = R.id.imageView_read;
                showAdThenAction();
                break;
            case R.id.imageView_setting:
                pendingActionId = R.id.imageView_setting;
                showAdThenAction();
                break;
            case R.id.imageView_share:
                pendingActionId = R.id.imageView_share;
                showAdThenAction();
                break;
        }
    }

    public void showGotoPageDialog() {
        // Each call builds a new dialog and stores it in gotoDialog, replacing the reference to
        // any earlier one.
        gotoDialog = new Dialog(HomeScreen.this);
        gotoDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        gotoDialog.setContentView(R.layout.gotodialog);
        gotoDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button goButton = gotoDialog.findViewById(R.id.go_btn);
        Button cancelButton = gotoDialog.findViewById(R.id.cancel_btn);
        final EditText editText = gotoDialog.findViewById(R.id.edit_text);
        gotoDialog.setCancelable(true);

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast and keeps the dialog open.
                if (editText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Give the page number", Toast.LENGTH_SHORT).show();
                } else if (editText.getText().toString().matches("0")) {
                    editText.setText("");
                    Toast.makeText(getApplicationContext(), "Page 0 not Exist", Toast.LENGTH_SHORT).show();
                } else {
                    // BigInteger parses digit strings of any length, and min caps them at
                    // Integer.MAX_VALUE. So 99999999999 becomes 2147483647 and fails the page
                    // check instead of overflowing. Text that is not an integer makes the
                    // constructor throw NumberFormatException.
                    int pageNumber = new BigInteger(editText.getText().toString()).min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue();
                    if (pageNumber <= pageCount) {
                        // For example, with pageCount 300, typing 12 gives index 11, which is
                        // stored in MainScreen.currentPage and sent as PageNo with isHomePage set
                        // to true.
                        int index = pageNumber - 1;
                        MainScreen.currentPage = index;
                        Intent pageIntent = new Intent(HomeScreen.this, MainScreen.class).putExtra("isHomePage", true);
                        pageIntent.putExtra("PageNo", index);
                        startActivity(pageIntent);
                        if (gotoDialog != null && !isFinishing()) {
                            gotoDialog.dismiss();
                        }
                    } else if (pageNumber >= pageCount) {
                        Toast.makeText(getApplicationContext(), "Total Pages " + pageCount, Toast.LENGTH_LONG).show();
                        editText.setText("");
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gotoDialog != null && !isFinishing()) {
                    gotoDialog.dismiss();
                }
            }
        });
        // The dialog is shown only while the activity is not finishing, so no window is attached
        // to a closing activity.
        if (gotoDialog != null && !isFinishing()) {
            gotoDialog.show();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // StartApp gets its saved state back before super restores the views.
        if (startAppAd != null) {
            startAppAd.onRestoreInstanceState(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Only a persistable activity gets this overload; super has already written StartApp's
        // state through the one-argument overload, and this writes it again.
        if (startAppAd != null) {
            startAppAd.onSaveInstanceState(outState);
        }
    }
}
