/*
 * Turns a list of integer row keys into profile rows for the session user. Position 0 uses the
 * title layout with the name, station number and head picture. Every other position uses a
 * label-value layout, and the row's key picks which field it shows.
 */
package com.rendalio.station.user;

import android.content.Context;
import android.text.TextUtils;

import com.rendalio.station.R;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.adapter.RecyclerViewHolder;
import com.rendalio.station.framework.imageloader.ImageDisplayHelper;
import com.rendalio.station.framework.widget.rview.MRecyclerAdapter;
import com.rendalio.station.user.account.UserInfo;

import java.util.List;

public class UserInfoAdapter extends MRecyclerAdapter<Integer> {

    private UserInfo userInfo;

    public UserInfoAdapter(Context context, List<Integer> dataList) {
        super(context, dataList);


        // The user is read once, at construction; later changes only appear when the adapter is
        // rebuilt, which UserInfoActivity does in onAccountChanged.
        userInfo = UserSession.getUserInfo();
    }

    @Override
    public int getItemLayoutId(int viewType) {

        // View type 0 is only for the header; this method and getItemViewType must agree, because
        // the two layouts hold different views.
        return viewType == 0 ? R.layout.me_title_item : R.layout.userinfo_item;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on position, not on the key, so the header must stay first in the list.
        return position == 0 ? 0 : 1;
    }


    @Override
    public void convertItem(RecyclerViewHolder holder, int position, Integer item) {

        if (getItemViewType(position) == 0) {
            // Joins the name with the number in brackets and drops either part when empty: name
            // "Station" and sn "12" give "Station(12)", and no name gives "(12)".
            String userName = TextUtils.isEmpty(userInfo.getName()) ? "" : userInfo.getName();
            userName += TextUtils.isEmpty(userInfo.getSn()) ? "" : "(" + userInfo.getSn() + ")";

            holder.getTextView(R.id.user_name).setText(userName);

            // An empty or null head-image URL falls back to the bundled default picture; otherwise
            // ImageDisplayHelper loads the URL.
            if (TextUtils.isEmpty(userInfo.getHeadImage())) {
                holder.getImageView(R.id.user_image).setImageResource(R.drawable.icon_defualt_headimage);


            } else {
                ImageDisplayHelper.displayUrl(context, userInfo.getHeadImage(), holder.getImageView(R.id.user_image));
            }
        } else {

            // Keys 1 to 5 set a label and the matching user value; any other key leaves the
            // recycled row's texts as they were.
            switch (item) {
                case 1://管理者
                    holder.getTextView(R.id.userinfo_name).setText("管理者");
                    holder.getTextView(R.id.userinfo_value).setText(userInfo.getManager());
                    break;
                case 2://电话
                    holder.getTextView(R.id.userinfo_name).setText("联系电话");
                    holder.getTextView(R.id.userinfo_value).setText(userInfo.getTel());
                    break;
                case 3:
                    holder.getTextView(R.id.userinfo_name).setText("地址");
                    holder.getTextView(R.id.userinfo_value).setText(userInfo.getAddress());
                    break;
                case 4:
                    holder.getTextView(R.id.userinfo_name).setText("经度");
                    // Coordinates are numbers and are turned into text by concatenation, e.g. 39.9
                    // shows as "39.9".
                    holder.getTextView(R.id.userinfo_value).setText(userInfo.getLongitude() + "");
                    break;
                case 5:
                    holder.getTextView(R.id.userinfo_name).setText("纬度");
                    holder.getTextView(R.id.userinfo_value).setText(userInfo.getLatitude() + "");
                    break;
                default:
                    break;

            }

        }
    }
}
