/*
 * Provides the footer row shown under a list while more items load: a spinning icon beside a
 * status text, centred with vertical padding. showLoading, showComplete and showNoMore each update
 * the text, colour and spinner. Each also records a State, which isLoading and isClickLoadMore
 * report back to the owning list. setVisibility(boolean) hides the row by collapsing its
 * RecyclerView layout params as well as setting GONE, so it takes no space. Taps reach the
 * registered ClickCallback through onClick.
 */
package com.rendalio.station.framework.widget.rview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.station.R;

public class LoadingMoreFooter extends LinearLayout implements View.OnClickListener {
    private SpinView spinView;
    private TextView loadingText;
    /**
     * Starts as STATE_COMPLETE, so isLoading is false until showLoading runs.
     */
    private State state = State.STATE_COMPLETE;
    private Context context;
    private ClickCallback clickCallback;

    public LoadingMoreFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setLoadingMoreFooterClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Both constructors call this. Children are added spinner first, so the spinner sits left of
     * the text in this horizontal LinearLayout.
     */
    public void init(Context context) {
        this.context = context;
        this.setGravity(Gravity.CENTER);
        // Full width and content height. Once the row is inside a RecyclerView these are replaced
        // by RecyclerView.LayoutParams, which setVisibility(boolean) needs.
        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int space = getResources().getDimensionPixelOffset(R.dimen.space);
        this.setPadding(0, space, 0, space);

        // progress view
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.progress_bar_size),
                getResources().getDimensionPixelOffset(R.dimen.progress_bar_size));

        spinView = new SpinView(context);
        spinView.setLayoutParams(layoutParams);
        addView(spinView);

        loadingText = new TextView(context);
        // Placeholder text; each show method replaces it with a string resource.
        loadingText.setText("正在加载...");
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A left margin only, which separates the text from the spinner.
        textLayoutParams.setMargins((int) getResources().getDimension(R.dimen.textandiconmargin), 0, 0, 0);
        loadingText.setLayoutParams(textLayoutParams);
        addView(loadingText);
    }

    public void showLoading() {
        // Re-shows the row in case it was collapsed earlier.
        setVisibility(true);
        loadingText.setTextColor(ContextCompat.getColor(context, R.color.textGray));
        // Only this method makes the spinner visible. showComplete leaves the spinner as it was,
        // so after showNoMore it stays gone until the next showLoading.
        spinView.setVisibility(View.VISIBLE);
        loadingText.setText(context.getText(R.string.listview_loading));
        this.setOnClickListener(null);
        state = State.STATE_LOADING;
    }

    public void showComplete() {
        setVisibility(true);
        loadingText.setTextColor(ContextCompat.getColor(context, R.color.textGray));
        loadingText.setText(context.getText(R.string.listview_loading_done));
        this.setOnClickListener(null);
        state = State.STATE_COMPLETE;
    }

    public void showNoMore() {
        setVisibility(true);
        spinView.setVisibility(View.GONE);
        loadingText.setTextColor(ContextCompat.getColor(context, R.color.textGray));
        loadingText.setText(context.getText(R.string.list_bottom));
        this.setOnClickListener(null);
        state = State.STATE_NO_MORE;
    }

    public void setVisibility(boolean visible) {
        // Until a RecyclerView has given the row RecyclerView.LayoutParams, this method does
        // nothing.
        if (getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) getLayoutParams();
            if (visible) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                setVisibility(View.VISIBLE);
            } else {
                // Zero width and height as well as GONE, so the row leaves no gap in the list.
                setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            // Reassigning the params requests a new layout with the changed size.
            setLayoutParams(layoutParams);
        }
    }


    public boolean isClickLoadMore() {
        return (state == State.STATE_CLICK_LOAD_MORE);
    }

    public boolean isLoading() {
        return (state == State.STATE_LOADING);
    }

    /**
     * Passes straight to View.setVisibility(int) without touching the layout params, so a row
     * hidden this way keeps its width and height fields.
     */
    public void setViewVisibility(int visibility) {
        this.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        if (clickCallback != null) {
            clickCallback.onFooterClick(view);
        }
    }

    /**
     * MRecyclerView.onScrollStateChanged skips automatic loading in STATE_CLICK_LOAD_MORE. No
     * method of this class sets that state.
     */
    public enum State {
        STATE_LOADING,
        STATE_COMPLETE,
        STATE_NO_MORE,
        STATE_CLICK_LOAD_MORE
    }

    /**
     * MRecyclerView implements this and starts a load when the footer is tapped.
     */
    public interface ClickCallback {
        void onFooterClick(View view);
    }
}
