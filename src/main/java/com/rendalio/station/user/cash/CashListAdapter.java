/*
 * Binds each withdrawal record into one row, filling in the money, payout account, time, order id
 * and outbound business number.
 */
package com.rendalio.station.user.cash;

import android.content.Context;

import com.rendalio.station.R;
import com.rendalio.station.framework.adapter.RecyclerAdapter;
import com.rendalio.station.framework.adapter.RecyclerViewHolder;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.user.cash.data.CashRecord;

import java.util.List;

public class CashListAdapter extends RecyclerAdapter<CashRecord> {

    public CashListAdapter(Context context, List<CashRecord> records) {
        super(context, records);
    }

    @Override
    public int getLayoutRes(int i) {
        // Every position uses the same row layout.
        return R.layout.cash_list_item;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, CashRecord record) {
        // Money is shown with a yuan sign in front of the text that AppUtils.formatDouble returns.
        holder.getTextView(R.id.cash_money).setText("¥" + AppUtils.formatDouble(record.getMoney()));
        // The other fields are set exactly as the record holds them, with no formatting.
        holder.getTextView(R.id.cash_account).setText(record.getOutAccount());
        holder.getTextView(R.id.cash_date).setText(record.getTime());
        holder.getTextView(R.id.cash_orderid).setText(record.getOrderId());
        holder.getTextView(R.id.cash_bizno).setText(record.getOutBizNo());

    }
}
