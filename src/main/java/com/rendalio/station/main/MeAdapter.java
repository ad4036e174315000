/*
 * Binds the personal page's menu entries to three row kinds: a header row with the signed-in
 * user's name, number and head image, a logout button row, and plain icon-and-text menu rows. The
 * user is read from the session once, when the adapter is built, so a new adapter is needed to
 * show a changed user. A tap on the logout button is passed to the adapter's shared item click
 * listener with the holder's position, so the host handles logout like any other row.
 */
package com.rendalio.station.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.framework.adapter.RecyclerViewHolder;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.imageloader.ImageDisplayHelper;
import com.rendalio.station.framework.widget.rview.MRecyclerAdapter;
import com.rendalio.station.user.account.UserInfo;

import java.util.List;

/**
 * 我的界面-功能项
 */

public class MeAdapter extends MRecyclerAdapter<MenuEntry> {
    /**
     * Snapshot of the session user taken in the constructor; the header row reads only this field.
     */
    private UserInfo user;

    public MeAdapter(Context context, List<MenuEntry> items) {
        super(context, items);
        user = UserSession.getUserInfo();
    }

    @Override
    public int getItemLayoutId(int position) {
        if (position == 0) {
            return R.layout.me_title_item;
        } else if (position == 2) {
            return R.layout.main_exit_item;
        } else {
            return R.layout.main_menu_item;
        }
    }

    /**
     * The first row is type 0 (header), the last is type 2 (logout) and every row between is type
     * 1; with seven entries, position 6 is type 2 and positions 1 to 5 are type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void convertItem(final RecyclerViewHolder holder, int position, MenuEntry item) {
        switch (getItemViewType(position)) {
            case 0:
                // Builds the header label from the name, then the number in parentheses when
                // present; e.g. name "A" with number "7" gives "A(7)", and an empty name with
                // number "7" gives "(7)".
                String name = TextUtils.isEmpty(user.getName()) ? "" : user.getName();
                name += TextUtils.isEmpty(user.getSn()) ? "" : "(" + user.getSn() + ")";

                holder.getTextView(R.id.user_name).setText(name);

                // An empty image URL falls back to the bundled default avatar instead of loading
                // from a URL.
                if (TextUtils.isEmpty(user.getHeadImage())) {
                    holder.getImageView(R.id.user_image).setImageResource(R.drawable.icon_defualt_headimage);
                } else {
                    ImageDisplayHelper.displayUrl(context, user.getHeadImage(), holder.getImageView(R.id.user_image));
                }
                break;
            case 2:
                // 设置退出按钮
                holder.getButton(R.id.menu_exit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getLayoutPosition is read at click time, not taken from the bound
                        // position, so the reported index matches where the row is now.
                        itemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
                break;
            default:
                holder.getImageView(R.id.left_iv).setImageResource(item.getIconRes());
                holder.getTextView(R.id.left_tv).setText(item.getText());
                break;
        }
    }
}
