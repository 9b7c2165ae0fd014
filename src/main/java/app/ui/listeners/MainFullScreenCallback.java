/*
 * Handles an AdMob interstitial shown over the main fragment. Showing clears the fragment's
 * interstitialAd. Dismissal calls loadAds and then hands the screen back to the page, while a
 * failure to show does the same hand-back without loadAds. The hand-back gives contentLayout the
 * whole space with weight 1, sets adFinished, hides adLayout with GONE and refreshes pageView.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.talbetia.heartbeat.komalikramahmad.fragments.MainFragment;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class MainFullScreenCallback extends FullScreenContentCallback {
    public final MainFragment fragment;

    public MainFullScreenCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        Log.e("TAG", "The ad was dismissed.");
        this.fragment.loadAds();
        // These four steps also appear in onAdFailedToShowFullScreenContent below, so a change to
        // how the page comes back has to be made in both places.
        LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        this.fragment.contentLayout.setLayoutParams(parameter);
        this.fragment.adFinished = true;
        this.fragment.adLayout.setVisibility(View.GONE);
        this.fragment.pageView.refresh();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        Log.e("TAG", "The ad failed to show.");
        LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        this.fragment.contentLayout.setLayoutParams(parameter);
        this.fragment.adFinished = true;
        this.fragment.adLayout.setVisibility(View.GONE);
        this.fragment.pageView.refresh();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        Log.e("TAG", "The ad was shown.");
        this.fragment.interstitialAd = null;
    }
}
