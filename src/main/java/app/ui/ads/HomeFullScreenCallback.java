/*
 * Ties the home menu's AdMob interstitial to the action the user tapped. The activity holds that
 * action, and this callback releases it through runPendingAction once the ad is out of the way. A
 * dismissed ad also calls loadAds so a fresh interstitial is fetched. A shown ad clears the
 * activity's reference.
 */
package app.ui.ads;

import android.util.Log;

import com.talbetia.heartbeat.komalikramahmad.activities.HomeScreen;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * AdMob interstitial callback for the home menu: the tapped action runs once the ad is dismissed
 * or fails to show.
 */
public class HomeFullScreenCallback extends FullScreenContentCallback {
    public final HomeScreen activity;

    public HomeFullScreenCallback(HomeScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        Log.e("TAG", "The ad was dismissed.");
        this.activity.loadAds();
        this.activity.runPendingAction();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        Log.e("TAG", "The ad failed to show.");
        // Unlike dismissal, no new load is requested here.
        this.activity.runPendingAction();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        Log.e("TAG", "The ad was shown.");
        // An interstitial can be shown only once.
        this.activity.interstitialAd = null;
    }
}
