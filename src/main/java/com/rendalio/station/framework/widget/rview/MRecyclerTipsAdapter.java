/*
 * Adapter for the status-tip rows that MRecyclerView shows in place of a list. Each RecyclerTip
 * becomes one row of the single tip layout, showing its text and image.
 */
package com.rendalio.station.framework.widget.rview;

import android.content.Context;

import com.rendalio.station.R;
import com.rendalio.station.framework.adapter.RecyclerViewHolder;
import com.rendalio.station.framework.imageloader.ImageDisplayHelper;

import java.util.List;

public class MRecyclerTipsAdapter extends MRecyclerAdapter<RecyclerTip> {

    public MRecyclerTipsAdapter(Context context, List<RecyclerTip> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every view type shares this one layout.
        return R.layout.simple_recyclerview_tip;
    }

    @Override
    public void convertItem(RecyclerViewHolder holder, int offset, RecyclerTip item) {
        holder.getTextView(R.id.recyclerview_tip_tv).setText(item.getTipsText());
        // Tips flagged as GIF go through displayResFade; the rest go through displayRes.
        if (item.isGif()) {
            ImageDisplayHelper.displayResFade(context, holder.getImageView(R.id.recyclerview_tip_iv), item.getImageResourceId());
        } else {
            ImageDisplayHelper.displayRes(context, holder.getImageView(R.id.recyclerview_tip_iv), item.getImageResourceId());
        }
    }
}
