/*
 * Binds each income record into a row showing a type label, the time and a signed amount.
 */
package com.rendalio.station.user.cash;

import android.content.Context;
import android.text.TextUtils;

import com.rendalio.station.R;
import com.rendalio.station.framework.adapter.RecyclerAdapter;
import com.rendalio.station.framework.adapter.RecyclerViewHolder;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.user.cash.data.IncomeRecord;

import java.util.List;

public class IncomeListAdapter extends RecyclerAdapter<IncomeRecord> {

    public IncomeListAdapter(Context context, List<IncomeRecord> records) {
        super(context, records);
    }

    @Override
    public int getLayoutRes(int i) {
        return R.layout.income_list_item;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, IncomeRecord record) {
        // Type codes 0, 1 and 2 each map to a fixed label. Any other code starts from an empty
        // label.
        String type = "";
        if (record.getType() == 0) {
            type = "其他";
        } else if (record.getType() == 1) {
            type = "租车";
        } else if (record.getType() == 2) {
            type = "收车";
        }

        // A non-empty remark replaces the type label, so a record with type 1 and some remark text
        // shows only the remark.
        if (!TextUtils.isEmpty(record.getRemarks())) {
            type = record.getRemarks();
        }

        holder.getTextView(R.id.income_type).setText(type);
        holder.getTextView(R.id.income_date).setText(record.getTime());

        // A plus sign is added only for amounts above zero. Zero gets no sign, and a negative
        // amount shows whatever formatDouble gives it.
        holder.getTextView(R.id.income_money).setText((record.getMoney() > 0 ? "+" : "") + AppUtils.formatDouble(record.getMoney()));

    }
}
