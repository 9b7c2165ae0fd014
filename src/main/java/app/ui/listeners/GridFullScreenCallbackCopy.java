/*
 * Tracks an AdMob interstitial raised from the grid fragment. Its display clears the fragment's
 * interstitialAd reference. Closing it calls the fragment's loadAds and then passes a new
 * MainFragment to MainScreen.instance.loadFragment. A failure to show makes the same fragment
 * change but skips loadAds.
 */
package app.ui.listeners;

import android.util.Log;

import com.talbetia.heartbeat.komalikramahmad.activities.MainScreen;
import com.talbetia.heartbeat.komalikramahmad.fragments.GridPagesFragment;
import com.talbetia.heartbeat.komalikramahmad.fragments.MainFragment;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class GridFullScreenCallbackCopy extends FullScreenContentCallback {
    public final GridPagesFragment fragment;

    public GridFullScreenCallbackCopy(GridPagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        Log.e("TAG", "The ad was dismissed.");
        fragment.loadAds();
        MainScreen.instance.loadFragment(new MainFragment());
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        Log.e("TAG", "The ad failed to show.");
        MainScreen.instance.loadFragment(new MainFragment());
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        Log.e("TAG", "The ad was shown.");
        this.fragment.interstitialAd = null;
    }
}
