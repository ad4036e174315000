/*
 * Base list adapter that holds items of type T. It inflates one RecyclerViewHolder per row from
 * the layout a subclass names for each view type, and hands binding to the subclass's convertItem.
 * It is meant to sit inside a HeaderFootAdapter, so click and long-click listeners report
 * positions with the header count taken off. The item edit methods change the list and notify this
 * adapter, so observers registered on it see each change.
 */
package com.rendalio.station.framework.widget.rview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.station.framework.adapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class MRecyclerAdapter<T> extends RecyclerView.Adapter {
    /**
     * The caller's list object is kept as given. Changes made to it elsewhere reach this adapter
     * but are not announced.
     */
    protected final List<T> items;
    protected final Context context;
    protected LayoutInflater inflater;

    private int selectedPosition = -1;

    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;
    /**
     * Set by whatever wraps this adapter. While it is null, no headers are subtracted from
     * positions.
     */
    protected HeaderFootAdapter headerFootAdapter;

    public MRecyclerAdapter(Context context, List<T> list) {
        this.items = list == null ? new ArrayList<T>() : list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setHeaderFootAdapter(HeaderFootAdapter headerFootAdapter) {
        this.headerFootAdapter = headerFootAdapter;
    }

    private int getHeaderCount() {
        return headerFootAdapter == null ? 0 : headerFootAdapter.getHeaderCount();
    }

    public abstract int getItemLayoutId(int viewType);

    public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        final RecyclerViewHolder viewHolder = new RecyclerViewHolder(context,
                inflater.inflate(getItemLayoutId(viewType), parent, false));
        // Listeners are attached only when a holder is created. A listener set after rows exist
        // does not reach those rows.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectedPosition keeps the raw adapter position, headers included.
                    selectedPosition = viewHolder.getAdapterPosition();
                    // With two headers, the row at adapter position 5 is reported as offset 3.
                    itemClickListener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition() - getHeaderCount());
                }
            });
        }
        if (itemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getAdapterPosition() - getHeaderCount());
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
        return viewHolder;
    }

    public void bindItemHolder(RecyclerViewHolder holder, int offset) {
        // offset indexes items directly. Outside 0 to size minus one, List.get throws.
        convertItem(holder, offset, items.get(offset));
    }

    public abstract void convertItem(RecyclerViewHolder holder, int offset, T item);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int offset) {
        // The cast holds because every holder here comes from createItemHolder.
        bindItemHolder((RecyclerViewHolder) holder, offset);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(T item) {
        // Appends at index items.size().
        addItem(getItemCount(), item);
    }

    public void addItem(int offset, T item) {
        items.add(offset, item);
        notifyItemInserted(offset);
    }

    public void setItem(int offset, T item) {
        items.set(offset, item);
        notifyItemChanged(offset);
    }

    public T getItem(int offset) {
        // Out-of-range offsets give null instead of throwing; for example, getItem(-1) returns
        // null.
        return (offset >= 0 && offset < items.size()) ? items.get(offset) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int offset);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int offset);
    }


}
