/*
 * Forces every scroll started through this Scroller to take one second, whatever duration the
 * caller passes or leaves out and whatever distance is covered.
 */
package com.pelmeza.animal;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class CustomViewPagerScroller extends Scroller {
    /**
     * In milliseconds, the unit Scroller uses for durations.
     */
    private int mScrollDuration = 1000; // 1 second duration

    public CustomViewPagerScroller(Context context) {
        super(context);
    }

    public CustomViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }
}
