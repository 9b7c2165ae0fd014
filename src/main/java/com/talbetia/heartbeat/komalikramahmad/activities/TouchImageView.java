/*
 * Zooms the page by pinch. Every touch goes to a ScaleGestureDetector, and each scale step
 * multiplies the running scale, clamps it, and applies it as the view's scale about the gesture's
 * focus.
 */
package com.talbetia.heartbeat.komalikramahmad.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The page image, zoomed between 1x and 4x by a pinch around the pinch's centre.
 */
public class TouchImageView extends ImageView {
    public float scale = 1f;
    public final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // At scale 3.5, a factor of 1.2 gives 4.2, which clamps to 4. At scale 2, a factor
                // of 0.2 gives 0.4, which clamps to 1.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true for every event keeps the later events of the gesture coming to this
        // view.
        return true;
    }
}
