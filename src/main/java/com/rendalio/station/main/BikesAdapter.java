/*
 * Binds each BikeInfo to a store_bike_item cell, showing its sn with a green or gray bike icon and
 * text color chosen by state; both colors are resolved once and reused on every bind.
 */
package com.rendalio.station.main;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.rendalio.station.R;
import com.rendalio.station.base.bike.BikeInfo;
import com.rendalio.station.framework.adapter.RecyclerAdapter;
import com.rendalio.station.framework.adapter.RecyclerViewHolder;

import java.util.List;

public class BikesAdapter extends RecyclerAdapter<BikeInfo> {

    private int primaryColor;
    private int grayColor;

    public BikesAdapter(Context context, List<BikeInfo> dataList) {
        super(context, dataList);
        // Read through this.context, the field set by the super constructor, so colors resolve
        // once per adapter rather than once per cell.
        primaryColor = ContextCompat.getColor(this.context, R.color.colorPrimary);
        grayColor = ContextCompat.getColor(this.context, R.color.gray);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.store_bike_item;
    }

    @Override
    public void convert(RecyclerViewHolder viewHolder, int position, BikeInfo bike) {
        viewHolder.getTextView(R.id.bike_sn).setText(bike.getSn());
        // Only state 1 gets the green icon and primary color; every other value is gray. Both
        // branches set the icon and the color, so a recycled cell never keeps the previous bike's
        // look.
        if (bike.getState() == 1) {
            viewHolder.getImageView(R.id.bike_iv).setImageResource(R.drawable.icon_bike_green);
            viewHolder.getTextView(R.id.bike_sn).setTextColor(primaryColor);
        } else {
            viewHolder.getImageView(R.id.bike_iv).setImageResource(R.drawable.icon_bike_gray);
            viewHolder.getTextView(R.id.bike_sn).setTextColor(grayColor);
        }
    }
}
