/*
 * Renders each apply message as a card: a title filled from a format string, the creation date, a
 * nested list of key/value lines, agree and refuse buttons, and a status tag. Which parts show
 * depends on the apply's type and state. Each nested list adapter is cached by item, so
 * rebinding the same item reuses it instead of rebuilding. Button taps are forwarded
 * to the OnMessageActionListener with the card's position. The status tag is set by several
 * separate state checks run in order, each overriding the tip's visibility, colour and text.
 */
package com.rendalio.station.message;

import android.content.Context;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.framework.adapter.RecyclerViewHolder;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.framework.widget.MyDecoration;
import com.rendalio.station.framework.widget.MyLinearLayoutManager;
import com.rendalio.station.framework.widget.rview.MRecyclerAdapter;
import com.rendalio.station.framework.widget.rview.MRecyclerView;
import com.rendalio.station.message.apply.ApplyDetailItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends MRecyclerAdapter<ApplyDetailItem> {

    /**
     * Loaded once in the constructor from a string resource and formatted with three arguments:
     * user name, an action word and bike serial.
     */
    private String titleFormat = "";
    private OnMessageActionListener listener;

    public interface OnMessageActionListener {
        void onAgree(int position);

        void onRefuse(int position);
    }

    // Nested content adapters, created once per item
    private Map<ApplyDetailItem, MessageContentAdapter> contentAdapters = new HashMap<>();


    /**
     * listener is stored as given, and button taps call it without a null check, so callers must
     * always pass one.
     */
    public MessageAdapter(Context context, List<ApplyDetailItem> itemList, OnMessageActionListener listener) {
        super(context, itemList);
        this.listener = listener;
        titleFormat = context.getResources().getString(R.string.task_title);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.message_item;
    }

    @Override
    public void convertItem(final RecyclerViewHolder holder, final int position, ApplyDetailItem item) {
        // Type 1 picks the word for returning, any other type the word for renting; the formatted
        // text is then parsed as HTML, so the resource may carry markup.
        holder.getTextView(R.id.task_title).setText(
                AppUtils.parseHtml(String.format(titleFormat, item.getApplyBikeInfo().getUserName(), item.getApplyBikeInfo().getType() == 1 ? "归还" : "租借", item.getApplyBikeInfo().getBikeSn())));
        // The tip starts visible here and is hidden again below for states 0 and 5.
        holder.getTextView(R.id.message_tip).setVisibility(View.VISIBLE);
        holder.getTextView(R.id.task_date).setText(AppUtils.formatDefaultDate(item.getApplyBikeInfo().getCreateDate()));

        MRecyclerView recyclerView = holder.getMRecyclerView(R.id.recyclerview);
        MessageContentAdapter adapter;
        // Decoration and layout manager are set once on each holder's list; later binds of the
        // same item reuse its cached adapter and the content list it was built with.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.addItemDecoration(new MyDecoration(context, 0));
            recyclerView.setLayoutManager(new MyLinearLayoutManager(context));
        }
        if (!contentAdapters.containsKey(item)) {
            adapter = new MessageContentAdapter(context, item.getContentItems());
            contentAdapters.put(item, adapter);
        } else {
            adapter = contentAdapters.get(item);
        }
        recyclerView.setAdapter(adapter);

        // position is captured as final, so a tap reports the index the card had when it was last
        // bound.
        holder.getButton(R.id.task_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAgree(position);
            }
        });

        holder.getButton(R.id.task_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRefuse(position);
            }
        });

        // Type 0 hides the return section; any other type shows it.
        if (item.getApplyBikeInfo().getType() == 0) {
            holder.getView(R.id.return_box).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.return_box).setVisibility(View.VISIBLE);
        }

        // States 0 and 5 show the agree/refuse buttons and the remaining timeout in seconds and
        // hide the tip; every other state hides the buttons and the timeout.
        if (item.getApplyBikeInfo().getState() == 0 || item.getApplyBikeInfo().getState() == 5) {
            holder.getView(R.id.btn_box).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.message_tip).setVisibility(View.GONE);
            holder.getTextView(R.id.timeout_tv).setText(item.getApplyBikeInfo().getTimeout() + "秒");
            holder.getView(R.id.timeout_tv).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.btn_box).setVisibility(View.GONE);
            holder.getView(R.id.timeout_tv).setVisibility(View.GONE);
        }

        // State -1 shows the timed-out tag on a gray background.
        if (item.getApplyBikeInfo().getState() == -1) {
            holder.getTextView(R.id.message_tip).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.message_tip).setBackgroundResource(R.color.gray3);
            holder.getTextView(R.id.message_tip).setText("已超时");
        }

        // State 10 shows a green tag whose text depends on type: rented for type 0, received for
        // any other type.
        if (item.getApplyBikeInfo().getState() == 10) {
            holder.getTextView(R.id.message_tip).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.message_tip).setBackgroundResource(R.color.green);
            holder.getTextView(R.id.message_tip).setText(item.getApplyBikeInfo().getType() == 0 ? "已租车" : "已收车");
        }

        // States 6 and 1 both show the orange refused tag.
        if (item.getApplyBikeInfo().getState() == 6 || item.getApplyBikeInfo().getState() == 1) {
            holder.getTextView(R.id.message_tip).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.message_tip).setBackgroundResource(R.color.orange);
            holder.getTextView(R.id.message_tip).setText("已拒绝");
        }
    }
}
