/*
 * Keeps a row of text tabs in step with a ViewPager. setViewPager stores the pager, follows its
 * scrolling, and builds the tabs from the adapter's count and titles. The tabs sit in one
 * horizontal LinearLayout inside the scroll view, and child i of it is page i, which scrollToTab
 * relies on. The pager must already have its adapter when setViewPager is called.
 */
package com.talbetia.heartbeat.komalikramahmad.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ui.widgets.TabStripLayoutListener;

/**
 * A scrolling row of page tabs bound to a ViewPager: tapping a tab turns to its page, and the
 * row follows the pages as they turn.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    public ViewPager pager;
    public int currentPosition;
    public final LinearLayout tabsContainer;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Halfway from page 2 to page 3 with 200-pixel-wide tabs, position is 2 and
                // positionOffset is 0.5, so the strip scrolls to tab 2's left edge plus 100
                // pixels.
                currentPosition = position;
                View tab = tabsContainer.getChildAt(position);
                scrollToTab(PagerSlidingTabStrip.this, position,
                        tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
            }
        });
        refresh();
    }

    /** Builds one tab for each page anew; the strip scrolls to the current one after layout. */
    public void refresh() {
        // Clearing first lets refresh run again without duplicating tabs.
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
    }

    public static void scrollToTab(PagerSlidingTabStrip strip, int position, int offset) {
        View tab = strip.tabsContainer.getChildAt(position);
        if (tab != null) {
            strip.scrollTo(tab.getLeft() + offset, 0);
        }
    }
}
