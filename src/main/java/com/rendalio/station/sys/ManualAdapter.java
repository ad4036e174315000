/*
 * Recycler adapter for the manual list that fills each row of the manual_item layout with the
 * item's title. The data list and the item click listener it is given come from the
 * RecyclerAdapter base.
 */
package com.rendalio.station.sys;

import android.content.Context;
import android.widget.TextView;

import com.rendalio.station.R;
import com.rendalio.station.framework.adapter.RecyclerAdapter;
import com.rendalio.station.framework.adapter.RecyclerViewHolder;
import com.rendalio.station.sys.manual.ManualItem;

import java.util.List;

public class ManualAdapter extends RecyclerAdapter<ManualItem> {

    public ManualAdapter(Context context, List<ManualItem> mData) {
        super(context, mData);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.manual_item;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, ManualItem item) {
        TextView title = holder.getTextView(R.id.manual_title);
        title.setText(item.getTitle());
    }

}
