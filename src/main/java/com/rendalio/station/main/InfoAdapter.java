/*
 * Feeds a station screen made of mixed rows, each ListItem giving its own view type. Type 0 is the
 * station header with fees, phone, image and a "more" button. Type 1 is a bike group title with
 * count and price, and type 2 is a nested five-column grid of bikes backed by BikesAdapter. Clicks
 * go to OnInfoActionListener. A bike click carries both the outer row position and the bike's
 * index inside the grid, so the owner can find the bike again through getItem.
 */
package com.rendalio.station.main;

import android.app.Activity;
import android.content.Context;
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
import com.rendalio.station.user.account.UserInfo;

import java.util.List;

public class InfoAdapter extends MRecyclerAdapter<ListItem> {

    /**
     * May be null; each click handler checks it before calling.
     */
    private OnInfoActionListener listener;

    public InfoAdapter(Context context, List<ListItem> dataList, OnInfoActionListener listener) {
        super(context, dataList);
        this.listener = listener;
        // Field initializers run before this constructor body, so this resource string replaces
        // the empty default declared further down.
        stationInfoFormat = context.getResources().getString(R.string.station_info);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any view type other than 0, 1 or 2 falls back to the title layout.
        switch (viewType) {
            case 0:
                return R.layout.store_bike_header;
            case 1:
                return R.layout.info_item_title;
            case 2:
                return R.layout.info_item_bikes;
        }
        return R.layout.info_item_title;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the item itself, so the order of the list decides which layout
        // each row gets.
        return items.get(position).getItemType();
    }

    @Override
    public void convertItem(RecyclerViewHolder viewHolder, int position, ListItem item) {
        switch (getItemViewType(position)) {
            case 0:
                // Both fees come from the session user, not from the item. They are formatted by
                // AppUtils.formatDouble, placed into the resource format, and the result is parsed
                // as HTML.
                viewHolder.getTextView(R.id.station_info).setText(AppUtils.parseHtml(String.format(
                        stationInfoFormat,
                        AppUtils.formatDouble(UserSession.getUserInfo().getProcedureFee1()),
                        AppUtils.formatDouble(UserSession.getUserInfo().getProcedureFee2()))));
                // The header image is half the screen width tall; for example, a 1080 px wide
                // screen gives 540 px. The cast needs the adapter to be built with an Activity
                // context.
                viewHolder.getImageView(R.id.store_iv).getLayoutParams().height = AppUtils.getScreenWidth((Activity) context) / 2;
                viewHolder.getTextView(R.id.station_phone).setText(item.getUserInfo().getTel());
                ImageDisplayHelper.displayUrl(context, item.getUserInfo().getImg(), viewHolder.getImageView(R.id.store_iv));
                // A new listener is set on every bind and captures this row's item, so a recycled
                // header reports the current UserInfo.
                viewHolder.getButton(R.id.station_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onMoreClicked(item.getUserInfo());
                    }
                });
                break;
            case 1:
                viewHolder.getTextView(R.id.info_title_tv).setText(item.getTitle());
                // For example, a count of 12 renders as "(12辆)".
                viewHolder.getTextView(R.id.info_title_num).setText("(" + item.getBikeCount() + "辆)");
                if (item.getBikeInfo() != null) {
                    // The unit depends on typeGrade: "30" selects the per-day text and anything
                    // else per-hour. For example, price 10 with typeGrade "30" gives "[10元/天]".
                    // typeGrade must be non-null for equals.
                    viewHolder.getTextView(R.id.info_title_price_tv).setText("[" +
                            item.getBikeInfo().getPrice() + (item.getBikeInfo().getTypeGrade().equals("30") ? "元/天" : "元/小时") + "]");
                } else {
                    // Cleared when there is no bike info, so a recycled row does not keep an old
                    // price.
                    viewHolder.getTextView(R.id.info_title_price_tv).setText("");
                }
                break;
            case 2:
                MyRecyclerView recyclerView = viewHolder.getMyRecyclerView(R.id.recyclerview);
                // Each bind of this row creates a new BikesAdapter and a five-column grid; for
                // example, 12 bikes fill three rows, the last holding two.
                BikesAdapter bikesAdapter = new BikesAdapter(context, item.getBikeInfos());
                recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
                bikesAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int bikePosition) {
                        if (listener != null)
                            listener.onBikeClicked(position, bikePosition);
                    }
                });
                recyclerView.setAdapter(bikesAdapter);
                break;
        }
    }

    /**
     * Empty until the constructor assigns the resource string.
     */
    String stationInfoFormat = "";

    /**
     * The screen owning the list implements this to react to bike taps and the header's "more"
     * button.
     */
    public interface OnInfoActionListener {
        void onBikeClicked(int stationPosition, int bikePosition);

        void onMoreClicked(UserInfo info);
    }
}
