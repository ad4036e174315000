/*
 * Callbacks from MRecyclerView for refresh, tip taps and loading more.
 */
package com.rendalio.station.framework.widget.rview;

public interface RecyclerViewListener {
    void onRefresh();
    void onTipClick(RecyclerTip recyclerTip);
    void onLoadMore();
}
