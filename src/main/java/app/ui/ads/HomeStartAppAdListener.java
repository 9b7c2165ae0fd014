/*
 * Releases the home menu's pending action when a StartApp ad ends: through adHidden after it
 * closes, or adNotDisplayed when it never appeared.
 */
package app.ui.ads;

import com.talbetia.heartbeat.komalikramahmad.activities.HomeScreen;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

/**
 * StartApp display listener for the home menu: the tapped action runs whether the ad closes or
 * never shows.
 */
public class HomeStartAppAdListener implements AdDisplayListener {
    public final HomeScreen activity;

    public HomeStartAppAdListener(HomeScreen activity) {
        this.activity = activity;
    }

    @Override
    public void adHidden(Ad ad) {
        this.activity.runPendingAction();
    }

    /**
     * Display and click need no action; the pending action waits until the ad closes.
     */
    @Override
    public void adDisplayed(Ad ad) {

    }

    @Override
    public void adClicked(Ad ad) {

    }

    @Override
    public void adNotDisplayed(Ad ad) {
        this.activity.runPendingAction();
    }
}
