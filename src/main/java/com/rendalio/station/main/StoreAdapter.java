/*
 * Binds the store page's mixed rows: a store header with fee text, phone, photo and a details
 * button; a bike-type title with count and price; a row holding a nested five-column grid of
 * bikes; and a single-bike cell coloured by state. Row kinds come from each item's own type, while
 * layouts are picked by position, so callers must order items to match. Taps on the header button
 * and on grid bikes go to the InfoAdapter action listener passed in, which is null-checked before
 * each call.
 */
package com.rendalio.station.main;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.base.bike.ListItem;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.adapter.RecyclerAdapter;
import com.rendalio.station.framework.adapter.RecyclerViewHolder;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.framework.imageloader.ImageDisplayHelper;
import com.rendalio.station.framework.widget.MyRecyclerView;
import com.rendalio.station.framework.widget.rview.MRecyclerAdapter;

import java.util.List;

/**
 * 描述:  门店车辆页 项目
 */

public class StoreAdapter extends MRecyclerAdapter<ListItem> {
    /**
     * Format string for the header fee text, loaded from resources in the constructor and filled
     * with two fees in convertItem.
     */
    String infoFormat = "";
    /**
     * These initialisers run after super(context, items) has returned, so context is already set
     * when the colours are read.
     */
    private int primaryColor = ContextCompat.getColor(context, R.color.colorPrimary);
    private int grayColor = ContextCompat.getColor(context, R.color.gray);
    /**
     * Receives header-button and grid-bike taps; when null, those taps do nothing.
     */
    private InfoAdapter.OnInfoActionListener listener;

    public StoreAdapter(Context context, List<ListItem> items, InfoAdapter.OnInfoActionListener listener) {
        super(context, items);
        this.listener = listener;
        infoFormat = context.getResources().getString(R.string.station_info);
    }

    @Override
    public int getItemLayoutId(int position) {
        int layoutId = R.layout.store_bike_item;
        switch (position) {
            case 0:
                layoutId = R.layout.store_bike_header;
                break;
            case 1:
                layoutId = R.layout.info_item_title;
                break;
        }
        return layoutId;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is whatever the item reports, so the convertItem cases follow the data
        // rather than the position.
        return items.get(position).getItemType();
    }

    @Override
    public void convertItem(RecyclerViewHolder holder, final int position, final ListItem item) {
        switch (getItemViewType(position)) {
            case 0:
                // Fills the format with both procedure fees of the session user, formatted by
                // AppUtils, and renders the result as HTML.
                holder.getTextView(R.id.station_info).setText(AppUtils.parseHtml(String.format(
                        infoFormat,
                        AppUtils.formatDouble(UserSession.getUserInfo().getProcedureFee1()),
                        AppUtils.formatDouble(UserSession.getUserInfo().getProcedureFee2()))));
                // The store image height is set to half the screen width; context must be an
                // Activity for this cast to succeed.
                holder.getImageView(R.id.store_iv).getLayoutParams().height = AppUtils.getScreenWidth((Activity) context) / 2;
                holder.getTextView(R.id.station_phone).setText(item.getUserInfo().getTel());

                ImageDisplayHelper.displayUrl(context, item.getUserInfo().getImg(), holder.getImageView(R.id.store_iv));

                holder.getButton(R.id.station_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onMoreClicked(item.getUserInfo());
                        }
                    }
                });
                break;
            case 1:
                holder.getTextView(R.id.info_title_tv).setText(item.getTitle());
                // The bike count is shown inside full-width parentheses followed by the unit; e.g.
                // a count of 3 shows the digit 3 between them.
                holder.getTextView(R.id.info_title_num).setText("（" + item.getBikeCount() + "辆）");
                if (item.getBikeInfo() != null) {
                    // The price unit depends on the type grade: grade "30" is priced per day and
                    // any other grade per hour; e.g. price 5 with grade "30" shows [5元/天].
                    holder.getTextView(R.id.info_title_price_tv).setText("[" + item.getBikeInfo().getPrice() + (item.getBikeInfo().getTypeGrade().equals("30") ? "元/天" : "元/小时") + "]");
                } else {
                    // With no bike info the price text is cleared, since a reused holder may still
                    // show a price from an earlier row.
                    holder.getTextView(R.id.info_title_price_tv).setText("");
                }
                break;
            case 2:
                MyRecyclerView recyclerView = holder.getMyRecyclerView(R.id.recyclerview);
                // Each bind creates a new nested adapter and a grid manager that lays bikes out
                // five per line.
                BikesAdapter adapter = new BikesAdapter(context, item.getBikeInfos());
                recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
                adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        if (listener != null) {
                            // Reports the outer row position captured at bind time and the index
                            // tapped inside the grid, which the listener uses to pick a bike from
                            // getBikeInfos.
                            listener.onBikeClicked(position, pos);
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
                break;
            case 3:
                holder.getTextView(R.id.bike_sn).setText(item.getBikeInfo().getSn());

                // State 1 shows a green icon and a primary-colour number; every other state is
                // shown in gray.
                if (item.getBikeInfo().getState() == 1) {
                    holder.getImageView(R.id.bike_iv).setImageResource(R.drawable.icon_bike_green);
                    holder.getTextView(R.id.bike_sn).setTextColor(primaryColor);
                } else {
                    holder.getImageView(R.id.bike_iv).setImageResource(R.drawable.icon_bike_gray);
                    holder.getTextView(R.id.bike_sn).setTextColor(grayColor);
                }
                break;
            default:
                break;
        }
    }
}
