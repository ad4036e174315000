/*
 * A ViewPager whose touch paging can be switched off and whose programmatic smooth page changes
 * run slower. At construction, initScroller swaps the pager's internal Scroller for a
 * ScaledScroller by reflection. setCurrentItem(int, boolean) raises the scroller's duration factor
 * to 3 for that one call and then puts it back to 1, so user swipes keep their normal speed. With
 * canScroll false, the touch and intercept handlers return false, so swipes are ignored while
 * setCurrentItem still changes pages.
 */
package com.rendalio.station.framework.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class MyViewPager extends ViewPager {

    private ScaledScroller scroller = null;

    public MyViewPager(Context context) {
        super(context);
        initScroller();
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * Defaults to true and can be toggled from outside at any time.
     */
    private boolean canScroll = true;

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onTouchEvent(ev);
        } else {
            // Returning false leaves the event unconsumed, so the pager neither drags nor claims
            // the gesture.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // ScaledScroller multiplies the duration passed to startScroll, so a 200 ms scroll becomes
        // 600 ms; the factor is reset right after, so later swipes run at 1x.
        this.setScrollDurationFactor(3);
        super.setCurrentItem(item, smoothScroll);
        this.setScrollDurationFactor(1);
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always jumps without animation, unlike ViewPager's default.
        super.setCurrentItem(item, false);
    }

    // Replaces ViewPager's internal scroller so the scroll duration can be scaled
    private void initScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class
                    .getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            // Reuses ViewPager's own static interpolator, so only the timing changes and the
            // easing curve stays the same.
            scroller = new ScaledScroller(getContext(),
                    (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
        }
    }

    public void setScrollDurationFactor(double scale) {
        // If the reflection in initScroller failed, scroller is still null and the pager keeps
        // its own speed.
        if (scroller != null) {
            scroller.setScaleFactor(scale);
        }
    }
}
