/*
 * Moves the app from the grid screen to a new MainFragment after a StartApp full-screen ad ends,
 * whether the ad is hidden or never shown. The move happens only when the grid fragment's
 * pendingAction is the grid view or the last-reading text view. Any other pending action leaves
 * the screen as it is, and displays and clicks are ignored.
 */
package app.ui.listeners;

import com.talbetia.heartbeat.komalikramahmad.R;
import com.talbetia.heartbeat.komalikramahmad.activities.MainScreen;
import com.talbetia.heartbeat.komalikramahmad.fragments.GridPagesFragment;
import com.talbetia.heartbeat.komalikramahmad.fragments.MainFragment;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class GridAdDisplayListener implements AdDisplayListener {
    public final GridPagesFragment fragment;

    public GridAdDisplayListener(GridPagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void adHidden(Ad ad) {
        if (this.fragment.pendingAction == R.id.gridView) {
            MainScreen.instance.loadFragment(new MainFragment());
        } else if (this.fragment.pendingAction == R.id.textView_last_reading) {
            MainScreen.instance.loadFragment(new MainFragment());
        }
    }

    @Override
    public void adDisplayed(Ad ad) {

    }

    @Override
    public void adClicked(Ad ad) {

    }

    @Override
    public void adNotDisplayed(Ad ad) {
        // This callback takes the same path as adHidden, so the user still reaches MainFragment
        // when no ad appears.
        if (this.fragment.pendingAction == R.id.gridView) {
            MainScreen.instance.loadFragment(new MainFragment());
        } else if (this.fragment.pendingAction == R.id.textView_last_reading) {
            MainScreen.instance.loadFragment(new MainFragment());
        }
    }
}
