/*
 * Watches the AdMob banner of the grid fragment. On a failed load it fills the fragment's
 * startAppAd field with a StartApp interstitial that starts loading, and it puts a StartApp banner
 * into bannerLayout. Closing only defers to the superclass.
 */
package app.ui.listeners;

import android.widget.LinearLayout;

import com.talbetia.heartbeat.komalikramahmad.fragments.GridPagesFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

public class GridAdListener extends AdListener {
    public final GridPagesFragment fragment;

    public GridAdListener(GridPagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        GridPagesFragment fragment = this.fragment;
        // Fall back to StartApp ads when the AdMob banner fails
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.startAppAd = new StartAppAd(fragment.getActivity());
            fragment.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
            Banner startAppBanner = new Banner(fragment.getActivity());
            // Wrap-content in both directions lets the StartApp banner keep its own size inside
            // bannerLayout.
            LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            fragment.bannerLayout.addView(startAppBanner, bannerParameters);
        }
    }
}
