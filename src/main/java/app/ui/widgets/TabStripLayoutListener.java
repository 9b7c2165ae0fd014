/*
 * Runs once after a layout pass of the tab strip. It unregisters itself first, which keeps later
 * passes from scrolling again. It then copies the pager's current item into currentPosition and
 * scrolls the strip to that tab with offset 0.
 */
package app.ui.widgets;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.talbetia.heartbeat.komalikramahmad.others.PagerSlidingTabStrip;

public class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PagerSlidingTabStrip strip;

    public TabStripLayoutListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    @SuppressLint("NewApi")
    public void onGlobalLayout() {
        strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        strip.currentPosition = strip.pager.getCurrentItem();
        PagerSlidingTabStrip.scrollToTab(strip, strip.currentPosition, 0);
    }
}
