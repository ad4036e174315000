/*
 * Forwards change notifications from an inner adapter to the wrapping HeaderFootAdapter. Each
 * position is shifted by the current header count so the event lands on the right wrapped row; a
 * full change is passed on unchanged.
 */
package com.rendalio.station.framework.widget.rview;

import android.support.v7.widget.RecyclerView;

public class AdapterDataObserverImpl extends RecyclerView.AdapterDataObserver {
    private HeaderFootAdapter adapter;

    public AdapterDataObserverImpl(HeaderFootAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // For example, with a header view and two extra headers (count 3), an insert at inner
        // position 0 becomes position 3.
        adapter.notifyItemRangeInserted(adapter.getHeaderCount() + positionStart, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        adapter.notifyItemRangeChanged(adapter.getHeaderCount() + positionStart, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        adapter.notifyItemRangeChanged(adapter.getHeaderCount() + positionStart, itemCount, payload);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(adapter.getHeaderCount() + positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // Only the start and end positions are translated; itemCount is not passed on.
        adapter.notifyItemMoved(adapter.getHeaderCount() + fromPosition, adapter.getHeaderCount() + toPosition);
    }
}
