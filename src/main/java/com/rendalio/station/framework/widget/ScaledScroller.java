/*
 * A Scroller that multiplies the duration of every startScroll by a settable factor, which
 * defaults to 1; a factor of 3 turns 250 ms into 750 ms, cast back to int.
 */
package com.rendalio.station.framework.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    private double scaleFactor = 1;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
    }
}
