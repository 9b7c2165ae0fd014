/*
 * Returns the main fragment to its page when a StartApp ad is hidden or never displayed. Both
 * paths run the same steps: contentLayout is stretched to fill its parent with weight 1,
 * adFinished is set, adLayout is removed from layout with GONE, and pageView is refreshed.
 * Displays and clicks change nothing.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.LinearLayout;

import com.talbetia.heartbeat.komalikramahmad.fragments.MainFragment;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class MainAdDisplayListener implements AdDisplayListener {
    public final MainFragment fragment;

    public MainAdDisplayListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void adHidden(Ad ad) {
        // Full width and height with weight 1.0 let contentLayout take all the space in its
        // LinearLayout parent once adLayout is gone.
        LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        this.fragment.contentLayout.setLayoutParams(parameter);
        this.fragment.adFinished = true;
        this.fragment.adLayout.setVisibility(View.GONE);
        this.fragment.pageView.refresh();
    }

    @Override
    public void adDisplayed(Ad ad) {

    }

    @Override
    public void adClicked(Ad ad) {

    }

    @Override
    public void adNotDisplayed(Ad ad) {
        LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        this.fragment.contentLayout.setLayoutParams(parameter);
        this.fragment.adFinished = true;
        this.fragment.adLayout.setVisibility(View.GONE);
        this.fragment.pageView.refresh();
    }
}
