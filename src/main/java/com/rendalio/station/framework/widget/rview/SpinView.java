/*
 * Shows the refresh icon and turns it 30 degrees per step while attached to a window, so 12 steps
 * make a full turn. A posted runnable advances the angle and redraws. onDraw rotates the canvas
 * about the view's centre before the image is drawn.
 */
package com.rendalio.station.framework.widget.rview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.rendalio.station.R;

public class SpinView extends AppCompatImageView {

    private boolean spinning;
    private Runnable spinRunnable;
    private float rotationAngle;
    private int animationInterval;

    public SpinView(Context context) {
        super(context);
        init();
    }

    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setImageResource(R.drawable.icon_refresh);
        // 1000 / 12 in integer arithmetic gives 83 ms, about one turn per second.
        animationInterval = 1000 / 12;
        spinRunnable = new Runnable() {
            public void run() {
                rotationAngle += 30;
                // Wraps at 360; for example, 330 + 30 becomes 0.
                rotationAngle = rotationAngle < 360 ? rotationAngle : rotationAngle - 360;
                invalidate();
                if (spinning) {
                    postDelayed(this, animationInterval);
                }
            }
        };
    }

    public void setAnimationSpeed(float speed) {
        // speed divides the base interval. Speed 2 gives 83 / 2 = 41.5, truncated to 41 ms.
        animationInterval = (int) ((1000 / 12) / speed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(rotationAngle, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        spinning = true;
        post(spinRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The runnable stops rescheduling itself the next time it runs and finds spinning false.
        spinning = false;
        super.onDetachedFromWindow();
    }
}
