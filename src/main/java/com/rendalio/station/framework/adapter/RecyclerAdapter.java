/*
 * Generic RecyclerView adapter that holds a list of items and leaves layout choice and binding to
 * subclasses through getLayoutRes and convert. RecyclerView calls onCreateViewHolder, which
 * inflates the subclass layout into a RecyclerViewHolder and attaches any click listeners already
 * set. onBindViewHolder then passes the holder, the position and the item at that position to
 * convert.
 */
package com.rendalio.station.framework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * This is either the caller's own list or a new ArrayList when null is passed. It is not
     * copied, so changes made to it from outside need a matching notify call.
     */
    protected final List<T> items;
    protected final Context context;
    protected LayoutInflater inflater;
    /**
     * Holds the layout position of the latest tapped row, or -1 until a click happens.
     */
    private int lastClickedPosition = -1;

    /**
     * Unless a subclass overrides getItemViewType, viewType is always 0 here.
     */
    public abstract int getLayoutRes(int viewType);

    public abstract void convert(RecyclerViewHolder holder, int position, T item);

    public RecyclerAdapter(Context context, List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        return createHolder(parent, viewType);
    }

    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;

    /**
     * Listeners are checked once, when the holder is created. A listener set after RecyclerView
     * has already created holders never reaches those holders.
     */
    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        final RecyclerViewHolder holder = new RecyclerViewHolder(context, inflater.inflate(getLayoutRes(viewType), parent, false));
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the current layout even if
                    // items have moved since binding.
                    lastClickedPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, holder
                            .getLayoutPosition());
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onItemLongClick(holder.itemView,
                            holder.getLayoutPosition());
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
        return holder;
    }

    public void bindHolder(RecyclerViewHolder holder, int position) {
        convert(holder, position, items.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(T item) {
        // Appends at the end: with three items, the new one goes to index 3 and position 3 is
        // notified.
        insertItem(getItemCount(), item);
    }


    /**
     * pos must lie between 0 and the item count. Otherwise List.add throws
     * IndexOutOfBoundsException before any notify call.
     */
    public void insertItem(int pos, T item) {
        items.add(pos, item);
        notifyItemInserted(pos);
    }


    public T getItem(int pos) {
        return items.get(pos);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }


}
