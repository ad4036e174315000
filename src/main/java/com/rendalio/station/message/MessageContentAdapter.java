/*
 * Adapter for the lines inside one message card: each KeyValueItem becomes a row of the simple
 * list layout with its title and value in two text views, and it keeps no click handling or state
 * of its own.
 */
package com.rendalio.station.message;

import android.content.Context;

import com.rendalio.station.R;
import com.rendalio.station.framework.adapter.RecyclerViewHolder;
import com.rendalio.station.framework.widget.rview.MRecyclerAdapter;
import com.rendalio.station.message.apply.KeyValueItem;

import java.util.List;

public class MessageContentAdapter extends MRecyclerAdapter<KeyValueItem> {

    public MessageContentAdapter(Context context, List<KeyValueItem> itemList) {
        super(context, itemList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.simple_list_txt_item;
    }

    @Override
    public void convertItem(RecyclerViewHolder holder, int position, KeyValueItem item) {
        holder.getTextView(R.id.list_title_tv).setText(item.getTitle());
        holder.getTextView(R.id.list_value_tv).setText(item.getValue());
    }
}
