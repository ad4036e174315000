/*
 * A RecyclerView that wraps an MRecyclerAdapter in a HeaderFootAdapter. The wrapper adds the
 * stored header and footer views, an ArrowRefreshHeader for pull to refresh and a
 * LoadingMoreFooter for paging. setAdapter builds a new wrapper each time, so header views and
 * pull refresh must be set before that call for them to appear. Touch moves drive the refresh
 * header, and a release the header accepts calls the listener's onRefresh. A scroll state change
 * near the end shows the footer as loading and calls onLoadMore. The caller ends these with
 * refreshComplete, loadMoreComplete, setNoMore or setHasMore. An empty content adapter is swapped
 * for a one-row MRecyclerTipsAdapter showing a tip.
 */
package com.rendalio.station.framework.widget.rview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.framework.widget.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MRecyclerView extends RecyclerView implements LoadingMoreFooter.ClickCallback {
    /**
     * The grid manager's own lookup, consulted for content rows while headers and footers take the
     * full width.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private HeaderFootAdapter headerFootAdapter = null;
    /**
     * The inner adapter whose data the wrapper shows; the data observer is registered on it.
     */
    private MRecyclerAdapter adapter;
    private AdapterDataObserverImpl dataObserver;
    private MRecyclerTipsAdapter tipsAdapter;
    private RecyclerViewListener recyclerViewListener;
    private ArrowRefreshHeader refreshHeader;
    private LoadingMoreFooter loadingMoreFooter;
    private boolean pullRefreshEnabled = false;
    private boolean loadingMoreEnabled = false;
    private boolean firstLoadEnabled = true;
    private boolean emptyTipEnabled = true;
    private boolean notifyEnabled = true;

    /**
     * -1 means no earlier touch point is known.
     */
    private float lastTouchY = -1;
    /**
     * How close to the last position the list must get before loading more.
     */
    private int visibleThreshold = 1;
    /**
     * While false, automatic load-more is blocked. setNoMore, setHasMore(false) and a refresh
     * release clear it.
     */
    private boolean hasMore = true;
    /**
     * These views are re-added to every new wrapper. getHeaderViews and getFootViews return these
     * live lists.
     */
    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footViews = new ArrayList<>();


    public MRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public MRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        refreshHeader = new ArrowRefreshHeader(context);
        // Both views are created once and reused by every wrapper. The footer reports taps back
        // here.
        loadingMoreFooter = new LoadingMoreFooter(context);
        loadingMoreFooter.setLoadingMoreFooterClickCallback(this);
    }

    /**
     * An empty list swaps in the empty tip and takes the load-more footer off it; the load-more
     * setting stays for the next adapter.
     */
    private void checkEmptyTip() {
        if (emptyTipEnabled && adapter != null && adapter.getItemCount() == 0) {
            // showEmptyTip calls setAdapter again with a one-tip adapter. Its count of 1 stops
            // this check from repeating, and headerFootAdapter then refers to the tip wrapper.
            showEmptyTip();
            headerFootAdapter.setFooterView(null);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter only clears the view. The inner adapter, wrapper and observer fields stay
        // as they were.
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        // Only the newest wrapper hears the inner adapter's changes; the last observer sits on the
        // current inner adapter.
        if (dataObserver != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        // Any other adapter type leaves the previous inner adapter in place as the wrapper's
        // content.
        if (adapter instanceof MRecyclerAdapter) {
            this.adapter = (MRecyclerAdapter) adapter;
        }
        headerFootAdapter = new HeaderFootAdapter(getContext(), this.adapter);

        for (int i = 0; i < headerViews.size(); i++) {
            headerFootAdapter.addHeaderView(headerViews.get(i));
        }

        for (int i = 0; i < footViews.size(); i++) {
            headerFootAdapter.addFooterView(footViews.get(i));
        }

        if (pullRefreshEnabled) {
            headerFootAdapter.setHeaderView(refreshHeader);
        }

        // Re-applies the current flag, so the new wrapper gets or drops the load-more footer.
        setLoadingMoreEnabled(loadingMoreEnabled);

        dataObserver = new AdapterDataObserverImpl(headerFootAdapter);
        this.adapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(headerFootAdapter);

        // Runs after the wrapper is attached. An empty inner adapter is then replaced by the empty
        // tip.
        checkEmptyTip();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            // The manager's current lookup is saved before it is replaced, so content rows keep
            // their original span sizes.
            spanSizeLookup = ((GridLayoutManager) layout).getSpanSizeLookup();
            setSpanSizeLookup((GridLayoutManager) layout);
        }
    }

    public void setSpanSizeLookup(final GridLayoutManager layoutManager) {
        // Only when this is called directly with no saved lookup does it take the manager's
        // current one.
        if (spanSizeLookup == null) {
            spanSizeLookup = layoutManager.getSpanSizeLookup();
        }
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // With span count 3 and one header, header and footer rows take all 3 spans.
                // Position 4 asks the saved lookup for position 3, and with no saved lookup a
                // content row spans 1. This reads headerFootAdapter, so setAdapter must have built
                // a wrapper before the grid lays out.
                return (headerFootAdapter.isExtraHeaderPosition(position) ||
                        headerFootAdapter.isExtraFooterPosition(position) ||
                        headerFootAdapter.isHeaderPosition(position) ||
                        headerFootAdapter.isFooterPosition(position)) ? ((GridLayoutManager) getLayoutManager()).getSpanCount() :
                        spanSizeLookup != null ? spanSizeLookup.getSpanSize(position - headerFootAdapter.getHeaderCount()) :
                                1;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pullRefreshEnabled) {
            // The first event with no known point starts from its own Y, giving a delta of zero.
            if (lastTouchY == -1) {
                lastTouchY = e.getRawY();
            }
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = e.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Uses screen Y values. A move from 300 to 340 passes 40 to the header.
                    final float deltaY = e.getRawY() - lastTouchY;
                    lastTouchY = e.getRawY();
                    if (isRefreshHeaderAttached() && pullRefreshEnabled) {
                        refreshHeader.onMove(deltaY);
                        if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.getState() <= ArrowRefreshHeader.STATE_REFRESHING) {
                        }
                    }
                    break;
                // Up, cancel and any other action end the gesture. The header's release result
                // decides whether a refresh starts.
                default:
                    lastTouchY = -1;
                    if (isRefreshHeaderAttached() && refreshHeader.release()) {
                        if (recyclerViewListener != null) {
                            recyclerViewListener.onRefresh();
                            // After a refresh, automatic load-more from scrolling stays off until
                            // setHasMore(true) is called.
                            hasMore = false;
                        }
                    }
                    break;
            }
        }
        // Always passes the event on, so normal scrolling still happens.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (loadingMoreEnabled && loadingMoreFooter != null) {
            // A footer that is already loading blocks a second request.
            if (recyclerViewListener != null && !loadingMoreFooter.isLoading()) {
                LayoutManager layoutManager = getLayoutManager();
                int lastVisibleItemPosition = findLastVisiblePosition(layoutManager);
                // getItemCount counts the wrapper's rows, headers and footer included. With 21
                // rows and threshold 1, loading starts once position 20 is visible.
                if (layoutManager.getChildCount() > 0
                        && lastVisibleItemPosition >= layoutManager.getItemCount() - visibleThreshold
                        && hasMore
                        && !isRefreshing()
                        && !loadingMoreFooter.isClickLoadMore()) {
                    // The footer switches to loading before the callback, so isLoading blocks
                    // repeats until loadMoreComplete or setNoMore.
                    loadingMoreFooter.showLoading();
                    recyclerViewListener.onLoadMore();
                }
            }
        }
    }

    /**
     * The grid branch and the last branch both use LinearLayoutManager's lookup. Because of the
     * final cast, any other manager must extend LinearLayoutManager.
     */
    public int findLastVisiblePosition(LayoutManager layoutManager) {
        int lastVisibleItemPosition;
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Takes one last position per span and keeps the largest; for example, [7, 9, 8] gives
            // 9.
            int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
            lastVisibleItemPosition = findMaxValue(into);
        } else {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return lastVisibleItemPosition;
    }

    private int findMaxValue(int[] lastVisibleItemPositions) {
        int maxValue = lastVisibleItemPositions[0];
        for (int value : lastVisibleItemPositions) {
            maxValue = value > maxValue ? value : maxValue;
        }
        return maxValue;
    }

    public void setRecyclerViewListener(RecyclerViewListener recyclerViewListener) {
        this.recyclerViewListener = recyclerViewListener;
    }

    @Override
    public void onFooterClick(View view) {
        // Unlike scrolling, a footer tap does not check hasMore or whether a load is already
        // running.
        if (recyclerViewListener != null && loadingMoreEnabled && !isRefreshing()) {
            loadingMoreFooter.showLoading();
            recyclerViewListener.onLoadMore();
        }
    }

    public void loadMoreComplete() {
        // Does nothing while load-more is disabled, as does setNoMore.
        if (loadingMoreEnabled) {
            loadingMoreFooter.showComplete();
        }
    }

    public void setNoMore() {
        if (loadingMoreEnabled) {
            hasMore = false;
            loadingMoreFooter.showNoMore();
        }
    }

    public void refreshComplete() {
        if (pullRefreshEnabled) {
            // Does nothing while pull refresh is off.
            refreshHeader.onRefreshComplete();
        }
    }

    public boolean isRefreshing() {
        // refreshHeader is created in init, so this works before any adapter is set.
        return refreshHeader.isRefreshingOrReleasing();
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        // Touch handling follows this at once, but the refresh header is only added by the next
        // setAdapter.
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setLoadingMoreEnabled(boolean loadingMoreEnabled) {
        this.loadingMoreEnabled = loadingMoreEnabled;
        // Before the first setAdapter, only the flag is stored.
        if (headerFootAdapter != null) {
            if (this.loadingMoreEnabled) {
                headerFootAdapter.setFooterView(loadingMoreFooter);
            } else {
                headerFootAdapter.setFooterView(null);
            }
        }
    }

    public void setArrowImageView(int resId) {
        if (refreshHeader != null) {
            refreshHeader.setArrowImageView(resId);
        }
    }

    private boolean isRefreshHeaderAttached() {
        return refreshHeader != null && refreshHeader.getParent() != null;
    }

    public int getVisibleThreshold() {
        return visibleThreshold;
    }

    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public void setHasMore(boolean hasMore) {
        // The footer is first reset to complete, then moved to no-more if hasMore is false.
        loadMoreComplete();
        this.hasMore = hasMore;
        if (!hasMore) {
            // hasMore is stored above, so it holds even when load-more is disabled and setNoMore
            // does nothing.
            setNoMore();
        }
    }

    public boolean isContentPosition(int position) {
        // Without a wrapper, every position counts as non-content, so MyDecoration gives it the
        // one-pixel gap.
        return headerFootAdapter != null ? headerFootAdapter.isContentPosition(position) : false;
    }

    /**
     * Views added to this list appear only after the next setAdapter.
     */
    public ArrayList<View> getHeaderViews() {
        return headerViews;
    }

    public ArrayList<View> getFootViews() {
        return footViews;
    }

    public void showTip(RecyclerTip tip) {
        if (tipsAdapter != null) {
            // The existing tips adapter keeps its one row, which is replaced in place.
            tipsAdapter.setItem(0, tip);
        } else {
            List<RecyclerTip> list = new ArrayList<>();
            list.add(tip);
            tipsAdapter = new MRecyclerTipsAdapter(getContext(), list);
        }
        // Each tip installs a new MyLinearLayoutManager, so a grid manager set earlier is no
        // longer in use afterwards.
        setLayoutManager(new MyLinearLayoutManager(getContext()));
        tipsAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int offset) {
                if (recyclerViewListener != null) {
                    // offset already excludes headers, so getItem returns the tip that was tapped.
                    recyclerViewListener.onTipClick(tipsAdapter.getItem(offset));
                }
            }
        });
        // Goes through setAdapter, so the tip gets the same header views and refresh header as the
        // content.
        setAdapter(tipsAdapter);
    }

    public void showLoadingTip() {
        showTip(getLoadingTip());
    }

    public void showEmptyTip() {
        showTip(getEmptyTip());
    }

    /**
     * Each factory returns a new tip. The ids 0 to 3 let onTipClick tell the loading, error,
     * no-network and empty tips apart.
     */
    public static RecyclerTip getLoadingTip(){
        return new RecyclerTip()
                .setImageResourceId(R.drawable.loading)
                .setId(0)
                .setGif(true)
                .setTipsText("拼命加载中...");
    }

    public static RecyclerTip getErrorTip(){
        return new RecyclerTip()
                .setImageResourceId(R.drawable.icon_error)
                .setId(1)
                .setTipsText("加载失败，点击重试");
    }

    public static RecyclerTip getNoNetworkTip(){
        return new RecyclerTip()
                .setImageResourceId(R.drawable.icon_no_wifi)
                .setId(2)
                .setTipsText("网络异常，点击重试");
    }

    public static RecyclerTip getEmptyTip(){
        return new RecyclerTip()
                .setImageResourceId(R.drawable.icon_no_data)
                .setId(3)
                .setTipsText("暂无数据");
    }
}
