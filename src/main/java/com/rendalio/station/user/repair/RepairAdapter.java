/*
 * Fills each repair_list_item row from a RepairRecord: reason, bike sn, time and status.
 */
package com.rendalio.station.user.repair;

import android.content.Context;

import com.rendalio.station.R;
import com.rendalio.station.framework.adapter.RecyclerViewHolder;
import com.rendalio.station.framework.widget.rview.MRecyclerAdapter;
import com.rendalio.station.user.repair.list.RepairRecord;

import java.util.List;

public class RepairAdapter extends MRecyclerAdapter<RepairRecord> {

    public RepairAdapter(Context context, List<RepairRecord> items) {
        super(context, items);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.repair_list_item;
    }

    @Override
    public void convertItem(RecyclerViewHolder holder, int position, RepairRecord item) {
        holder.getTextView(R.id.repair_reason).setText(item.getReason());
        holder.getTextView(R.id.repair_bike).setText(item.getBikeSn());
        holder.getTextView(R.id.repair_time).setText(item.getTime());
        // State 0 shows the unhandled text, and any other value shows handled.
        holder.getTextView(R.id.repair_status).setText(item.getState() == 0?"未处理":"已处理");
    }
}
