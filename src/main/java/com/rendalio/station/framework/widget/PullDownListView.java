/*
 * Adds load-more at the bottom to a SwipeRefreshLayout whose list child is a ListView or a
 * RecyclerView. addView captures the first such child: a ListView reports scrolling through
 * onScroll, and a RecyclerView is wrapped in a vertical LinearLayout so a footer can sit beneath
 * it. dispatchTouchEvent tracks the raw Y of each gesture. Scroll callbacks and finger-up all ask
 * shouldTriggerLoad, which needs the list at its bottom, no load in progress and an upward drag of
 * at least the touch slop. triggerLoad sets loading and calls the listener; the caller must call
 * setLoading(false) when the load ends, which clears the footer and allows the next load.
 */
package com.rendalio.station.framework.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rendalio.station.R;

/**
 * 下拉滚动刷新视图，只支持ListView和RecyclerView
 * 配合SwipeRefreshLayout实现下拉刷新和下拉滚动刷新
 */
public class PullDownListView extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private Context context;
    private int touchSlop;// 系统级别滑动距离
    private RecyclerView recyclerView;// 如果是RecyclerView否则，则是ListView
    private View footerView;
    private boolean loading = false;
    private OnLoadListener onLoadListener;
    private int downY, moveY;
    private ListView listView;
    private LinearLayout containerLayout;

    public PullDownListView(Context context) {
        this(context,null);
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The minimum travel before a move counts as a drag; isPullEnough uses it as its
        // threshold.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Only the first ListView or RecyclerView is captured; any later child, including a second
        // list, is added normally.
        if (listView == null && recyclerView == null) {
            if(child instanceof ListView){
                // ListView
                this.listView = (ListView) child;
                // This class is the ListView's scroll listener, so setting another listener on it
                // would stop onScroll-driven loads.
                listView.setOnScrollListener(this);
                super.addView(child,params);
            }else if(child instanceof RecyclerView){
                // RecyclerView
                if(containerLayout==null){
                    // Created once; it becomes the actual child of this layout and holds the
                    // RecyclerView and, later, the footer.
                    containerLayout = new LinearLayout(context);
                    containerLayout.setOrientation(LinearLayout.VERTICAL);
                    ViewGroup.LayoutParams p1 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    containerLayout.setLayoutParams(p1);
                    addView(containerLayout,0);
                }
                this.recyclerView = (RecyclerView) child;
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (shouldTriggerLoad()) {
                            triggerLoad();
                        }
                    }
                });
                // Weight 1 lets the RecyclerView take the space in the container that the footer
                // below it leaves over.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1f);
                child.setLayoutParams(p);
                containerLayout.addView(child);
            }else{
                super.addView(child,params);
            }
        } else {
            super.addView(child, params);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the values comparable while the list content scrolls
                // under the finger.
                downY = (int) event.getRawY();
                // A tap without a move then counts as no drag.
                moveY = downY;
                break;
            case MotionEvent.ACTION_UP:
                // Covers the case where the user drags at the bottom and no further scroll event
                // fires.
                if (shouldTriggerLoad()) {
                    triggerLoad();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) event.getRawY();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    // 检测是否应该触发加载更多
    private boolean shouldTriggerLoad() {
        return isAtBottom() && !loading && isPullEnough();
    }

    // 判断ListView是否滑动到了底部
    private boolean isAtBottom() {
        boolean atBottom = false;
        if(recyclerView != null ||listView != null){
            if(recyclerView!=null){
                // Visible extent plus offset reaches the full range only when the last pixel is on
                // screen, e.g. extent 800 + offset 1200 >= range 2000.
                int scrolledTo = recyclerView.computeVerticalScrollExtent()+recyclerView.computeVerticalScrollOffset();
                int range = recyclerView.computeVerticalScrollRange();
                atBottom = scrolledTo >= range;
            }else{
                if (listView.getAdapter() != null) {
                    // Without an adapter, the ListView never counts as at the bottom.
                    atBottom = (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1);
                }
            }
        }
        return atBottom;
    }

    // 判断是否下拉刷新到了一定距离
    private boolean isPullEnough() {
        // Y grows downward, so this is positive for an upward finger movement; e.g. down at 800,
        // current 780 and slop 16 give 20 >= 16.
        return (downY - moveY) >= touchSlop;
    }

    // 触发加载更多回调
    private void triggerLoad() {
        if (onLoadListener != null) {
            // Loading is set before the callback, so scroll events fired during the load cannot
            // trigger it again.
            setLoading(true);
            onLoadListener.onLoad();
        }
    }

    // 设置加载状态
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            // The footer is inflated once, on the first load, and then reused: added again as a
            // ListView footer, or made visible again in the RecyclerView container.
            if (footerView != null) {
                if (listView != null) {
                    listView.addFooterView(footerView);
                }
                if (recyclerView != null) {
                    footerView.setVisibility(View.VISIBLE);
                }
            }else{
                if (listView != null) {
                    footerView = LayoutInflater.from(context).inflate(R.layout.pull_down_list_footer, null);
                    listView.addFooterView(footerView);
                }
                if (recyclerView != null) {
                    footerView = LayoutInflater.from(context).inflate(R.layout.pull_down_list_footer, null);
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    footerView.setLayoutParams(p);
                    containerLayout.addView(footerView);
                }
            }
        }else{
            // A ListView footer is removed, while the RecyclerView footer stays in the container
            // but is hidden.
            if (footerView != null) {
                if (listView != null) {
                    listView.removeFooterView(footerView);
                }
                if (recyclerView != null) {
                    footerView.setVisibility(View.GONE);
                }
            }
            // Zeroing both makes the difference 0, below any positive touch slop, so isPullEnough
            // stays false until a new gesture sets downY.
            downY = 0;
            moveY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // 在这里判断ListView是否滚动到底部
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This fires repeatedly while scrolling; the loading flag checked in shouldTriggerLoad
        // keeps it to one load at a time.
        if (shouldTriggerLoad()) {
            triggerLoad();
        }
    }

    // 加载动作监听器
    public interface OnLoadListener {
        void onLoad();
    }
}
