/*
 * Falls back from a failed AdMob banner to StartApp on the home menu. When the load fails and the
 * activity is still alive, it stores a new StartAppAd on the activity, starts loading it, and
 * appends a StartApp banner to the layout_banner container.
 */
package app.ui.ads;

import android.widget.LinearLayout;

import com.talbetia.heartbeat.komalikramahmad.R;
import com.talbetia.heartbeat.komalikramahmad.activities.HomeScreen;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

/**
 * Banner listener for the home menu. A failed AdMob load starts a StartApp ad and adds a
 * StartApp banner under the menu.
 */
public class HomeBannerAdListener extends AdListener {
    public final HomeScreen activity;

    public HomeBannerAdListener(HomeScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // A finishing activity is skipped, so no ad or view is attached to a screen that is going
        // away.
        if (!activity.isFinishing()) {
            activity.startAppAd = new StartAppAd(activity);
            activity.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
            LinearLayout bannerLayout = activity.findViewById(R.id.layout_banner);
            bannerLayout.addView(new Banner(activity), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
