/*
 * Follows an AdMob interstitial shown from the grid fragment. Once the ad is on screen, the
 * fragment's interstitialAd is cleared so that the same object is not shown again. On dismissal
 * the fragment is asked to load ads, and the screen moves to a new MainFragment. If showing fails,
 * the move happens without that load call.
 */
package app.ui.listeners;

import android.util.Log;

import com.talbetia.heartbeat.komalikramahmad.activities.MainScreen;
import com.talbetia.heartbeat.komalikramahmad.fragments.GridPagesFragment;
import com.talbetia.heartbeat.komalikramahmad.fragments.MainFragment;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class GridFullScreenCallback extends FullScreenContentCallback {
    public final GridPagesFragment fragment;

    public GridFullScreenCallback(GridPagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        Log.e("TAG", "The ad was dismissed.");
        this.fragment.loadAds();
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
