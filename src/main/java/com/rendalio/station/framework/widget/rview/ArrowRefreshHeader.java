/*
 * A pull-to-refresh header whose visible part is an inner content view whose height grows as the
 * user drags. onMove turns drag distance into height and switches between the normal and
 * release-to-refresh states. release either starts refreshing or collapses the header, and
 * onRefreshComplete shows the done state, stamps the time and later resets. setState swaps the
 * arrow, spinner, hint text and arrow rotation for each transition, and animateHeight moves the
 * height over 300 ms. The numeric order of the state constants matters, because onMove and release
 * compare states with <= and <.
 */
package com.rendalio.station.framework.widget.rview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.station.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ArrowRefreshHeader extends LinearLayout {
    private LinearLayout contentView;
    /**
     * The natural height of the content, measured once at construction; pulling past it arms a
     * refresh, and refreshing holds the header at this height.
     */
    public int headerHeight;
    private ImageView arrowImage;
    private TextView statusText;
    private SpinView progressView;
    private Animation rotateUp;
    private Animation rotateDown;
    private final int ROTATE_ANIMATION_DURATION = 180;
    /**
     * Starts at normal; setState ignores a request for the state it already holds.
     */
    private int state = STATE_NORMAL;
    public final static int STATE_NORMAL = 0;
    public final static int STATE_RELEASE_TO_REFRESH = 1;
    public final static int STATE_REFRESHING = 2;
    public final static int STATE_DONE = 3;
    private TextView lastRefreshText;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    public ArrowRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * init the view of the Listview's header when pulling to refresh
     */
    private void initView() {
        contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_header, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);
        // The content starts at height 0, so the header stays hidden until pulled; bottom gravity
        // keeps it anchored to the bottom edge while it grows.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        this.setGravity(Gravity.BOTTOM);
        arrowImage = (ImageView) findViewById(R.id.listview_header_arrow);
        statusText = (TextView) findViewById(R.id.refresh_status_textview);
        progressView = (SpinView) findViewById(R.id.listview_header_progressbar);
        rotateUp = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(ROTATE_ANIMATION_DURATION);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(ROTATE_ANIMATION_DURATION);
        rotateDown.setFillAfter(true);
        lastRefreshText = (TextView) findViewById(R.id.last_refresh_time);
        // This measure pass at construction fills headerHeight before any layout happens.
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerHeight = getMeasuredHeight();
    }

    public void setArrowImageView(int resId) {
        arrowImage.setImageResource(resId);
    }

    public void setState(int state) {
        if (state == this.state)
            return;
        if (state == STATE_REFRESHING) {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            // Entering refresh animates to the full header height, even if the user pulled
            // further.
            animateHeight(headerHeight);
        } else if (state == STATE_DONE) {
            arrowImage.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }
        switch (state) {
            case STATE_NORMAL:
                // The arrow rotates back down only when leaving release-to-refresh; coming from
                // refreshing just drops any leftover rotation.
                if (this.state == STATE_RELEASE_TO_REFRESH) {
                    arrowImage.startAnimation(rotateDown);
                }
                if (this.state == STATE_REFRESHING) {
                    arrowImage.clearAnimation();
                }
                statusText.setText(R.string.listview_header_hint_normal);
                break;
            case STATE_RELEASE_TO_REFRESH:
                if (this.state != STATE_RELEASE_TO_REFRESH) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUp);
                    statusText.setText(R.string.listview_header_hint_release);
                }
                break;
            case STATE_REFRESHING:
                statusText.setText(R.string.refreshing);
                break;
            case STATE_DONE:
                statusText.setText(R.string.refresh_done);
                break;
            default:
        }
        // Stored last so the switch above can compare against the previous state.
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void onRefreshComplete() {
        lastRefreshText.setText(dateFormat.format(new Date()));
        setState(STATE_DONE);
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the UI thread; the done text stays for 200 ms before reset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 200);
    }

    public void setVisibleHeight(int height) {
        // Negative heights are clamped to 0.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
        this.requestLayout();
    }

    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.height;
    }

    private float resistance = 2.0f;

    /**
     * on pulling down but not release.
     *
     * @param delta distance to move
     */
    public void onMove(float delta) {
        // A resistance of 2 halves the finger travel; e.g. with headerHeight 100, visible height
        // 90 and delta 30, delta becomes 15 and the new height 105, which is above 100 and flips
        // the state to release-to-refresh.
        delta = delta / resistance;
        int moveDistance = (int) Math.ceil(delta) + getVisibleHeight();
        // Growth stops below 1.5 times the header height, and a hidden header opens only on a
        // downward delta.
        if (moveDistance < headerHeight * 1.5
                && (getVisibleHeight() > 0 || delta > 0)) {
            setVisibleHeight(moveDistance);
            // States up to release-to-refresh follow the height; refreshing and done keep their
            // state while dragging.
            if (state <= STATE_RELEASE_TO_REFRESH) {// 未处于刷新状态，更新箭头
                if (getVisibleHeight() > headerHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }

    /**
     * when the state is refreshing, just set the height to headerheight
     *
     * @return true if the view header is bigger than original height and the state is
     * not refreshing, else return false
     */
    public boolean release() {
        boolean rtn = true;
        int height = getVisibleHeight();
        // Returns true only when this call moves the header into refreshing; if it was already
        // refreshing, the result is false but the header is still held at headerHeight.
        if (getVisibleHeight() > headerHeight && getState() < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
        } else {
            rtn = false;
        }
        if (getState() == STATE_REFRESHING && height <= headerHeight) {
            // keep header in a good height doing
        }
        // Any state other than refreshing collapses the header to hidden.
        if (getState() != STATE_REFRESHING) {
            animateHeight(0);
        }
        if (getState() == STATE_REFRESHING) {
            animateHeight(headerHeight);
        }
        return rtn;
    }

    public void reset() {
        animateHeight(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 500 ms outlasts the 300 ms collapse, so the normal hint is set only once the
                // header is hidden.
                setState(STATE_NORMAL);
            }
        }, 500);
    }

    private void animateHeight(int y) {
        // Animates from the current height to y over 300 ms, setting the visible height on each
        // frame.
        ValueAnimator anim = ValueAnimator.ofInt(getVisibleHeight(), y);
        anim.setDuration(300).start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        anim.start();
    }


    public boolean isRefreshingOrReleasing() {
        // True while the header is armed or refreshing.
        return state == STATE_RELEASE_TO_REFRESH || state == STATE_REFRESHING;
    }
}
