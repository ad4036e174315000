/*
 * Lists the session user's pending bike requests, loaded by one ApplyPresenter, and lets the user
 * agree to or refuse each, with decisions sent through a second presenter from the manage package.
 * Agree, refuse, error and handled callbacks change the request's state, most of them save it
 * through the GreenDao ApplyBikeInfo DAO, and each re-sets the row so the adapter redraws it.
 * currentItem and selectedPosition are shared between the tap handlers and the later callbacks, so
 * showError and onApplyHandled act on the row tapped most recently. After each load a one-second
 * countdown lowers the timeout of every waiting request and marks it state -1 once it reaches
 * zero.
 */
package com.rendalio.station.main;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;

import com.rendalio.station.R;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.base.BaseFragment;
import com.rendalio.station.framework.common.Logger;
import com.rendalio.station.framework.database.ApplyBikeInfo;
import com.rendalio.station.framework.database.GreenDaoUtils;
import com.rendalio.station.framework.widget.MyLinearLayoutManager;
import com.rendalio.station.framework.widget.rview.MRecyclerAdapter;
import com.rendalio.station.framework.widget.rview.MRecyclerView;
import com.rendalio.station.framework.widget.rview.RecyclerTip;
import com.rendalio.station.framework.widget.rview.RecyclerViewListener;
import com.rendalio.station.manage.apply.ApplyView;
import com.rendalio.station.message.MessageAdapter;
import com.rendalio.station.message.RefuseDialog;
import com.rendalio.station.message.apply.ApplyDetailItem;
import com.rendalio.station.message.apply.ApplyListView;
import com.rendalio.station.message.apply.ApplyPresenter;

import java.util.Calendar;
import java.util.List;

/**
 * 任务界面
 */

public class TaskFragment extends BaseFragment<ApplyPresenter> implements ApplyView, ApplyListView {
    private MRecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    /**
     * Row acted on most recently; showError and onApplyHandled change this item, not one picked by
     * their own arguments.
     */
    private ApplyDetailItem currentItem;
    private LinearLayout scanningBox;
    /**
     * At most one timer runs: each load cancels the previous one, and onRelease cancels it too.
     */
    private CountDownTimer countDownTimer;
    /**
     * Second presenter, from the manage package, that sends agree and refuse decisions; the
     * presenter field only loads the list.
     */
    private com.rendalio.station.manage.apply.ApplyPresenter decisionPresenter;
    /**
     * Position of the row tapped most recently, used by showError and onApplyHandled to redraw it.
     */
    private int selectedPosition = -1;

    public static TaskFragment newInstance() {
        return new TaskFragment();
    }

    // 提供选择订单的操作
    private MessageAdapter.OnMessageActionListener itemListener = new MessageAdapter.OnMessageActionListener() {
        @Override
        public void onAgree(int position) {
            selectedPosition = position;
            currentItem = messageAdapter.getItem(position);

            // A request expires one minute after its recorded time; e.g. one recorded at time t
            // can be agreed until t plus 60,000 ms, after which it is marked -1, saved and
            // rejected with a toast.
            Calendar calendar = Calendar.getInstance();
            Calendar deadline = Calendar.getInstance();

            deadline.setTimeInMillis(currentItem.getApplyBikeInfo().getTime());
            deadline.add(Calendar.MINUTE, 1);

            if (calendar.getTimeInMillis() > deadline.getTimeInMillis()) {
                currentItem.getApplyBikeInfo().setState(-1);
                messageAdapter.setItem(position, currentItem);

                GreenDaoUtils.getInstance().getDaoSession().getApplyBikeInfoDao().update(currentItem.getApplyBikeInfo());

                showToast("订单已失效");
                return;
            }
            // Only states 0 and 5 send a decision; any other state just shows a toast and changes
            // nothing.
            if (currentItem.getApplyBikeInfo().getState() == 0) {
                decisionPresenter.agree(currentItem.getApplyBikeInfo().getApplyId());
            } else if (currentItem.getApplyBikeInfo().getState() == 5) {
                decisionPresenter.refuse(currentItem.getApplyBikeInfo().getTripId());
            } else {
                showToast("无效操作");
            }
        }

        @Override
        public void onRefuse(int position) {
            selectedPosition = position;
            // selectedPosition is set before the dialog opens, so later callbacks that read it
            // point at this row.
            RefuseDialog.show(activity, messageAdapter.getItem(position).getApplyBikeInfo(), position, TaskFragment.this);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.task_fragment;
    }

    @Override
    protected void initView(View view) {
        findViewCached(R.id.toolbar).setVisibility(View.GONE);
        // Both presenters are built here; the list presenter reads the session user's number, so a
        // user must be signed in before this view starts.
        decisionPresenter = new com.rendalio.station.manage.apply.ApplyPresenter(this);
        presenter = new ApplyPresenter(UserSession.getUserInfo().getSn(), this);

        scanningBox = findLinearLayout(R.id.scanning_box);
        recyclerView = findMRecyclerView(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
                refresh(true);
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onTipClick(RecyclerTip tip) {
                refresh(true);
            }
        });
        recyclerView.showLoadingTip();
        // The first load starts here; initData is left empty.
        refresh(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onRelease() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void refresh(boolean showLoadingDlg) {
        presenter.loadApplyList();
    }

    @Override
    public void onAgreeSuccess(int position, String tripid) {
        // Marks the row state 1, keeps the returned trip id in its reason field, saves it, then
        // re-sets the row to redraw it.
        ApplyBikeInfo info = messageAdapter.getItem(position).getApplyBikeInfo();
        info.setState(1);
        info.setReason(tripid);

        GreenDaoUtils.getInstance().getDaoSession().getApplyBikeInfoDao().update(info);
        messageAdapter.setItem(position, messageAdapter.getItem(position));
    }

    @Override
    public void showError(String msg) {
        // The error message is kept in the trip id field and the state set to 10 on the row tapped
        // most recently, then saved and redrawn.
        currentItem.getApplyBikeInfo().setTripId(msg);
        currentItem.getApplyBikeInfo().setState(10);
        GreenDaoUtils.getInstance().getDaoSession().getApplyBikeInfoDao().update(currentItem.getApplyBikeInfo());

        messageAdapter.setItem(selectedPosition, currentItem);
    }

    @Override
    public void showRefuseError(String msg) {

    }

    @Override
    public void onApplyHandled() {
        currentItem.getApplyBikeInfo().setState(10);
        GreenDaoUtils.getInstance().getDaoSession().getApplyBikeInfoDao().update(currentItem.getApplyBikeInfo());

        messageAdapter.setItem(selectedPosition, currentItem);
    }

    @Override
    public void onRefuseSuccess(int position, String reason) {
        // Takes the row from position rather than selectedPosition, marks it state 6 with the
        // reason and redraws it.
        currentItem = messageAdapter.getItem(position);
        currentItem.getApplyBikeInfo().setState(6);
        currentItem.getApplyBikeInfo().setReason(reason);

        messageAdapter.setItem(position, currentItem);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onListLoaded(final int page, int pageCount, List<ApplyBikeInfo> infos) {
        // Largest timeout, in seconds, among requests in state 0; it sets how long the countdown
        // runs.
        int timeout = 0;

        recyclerView.refreshComplete();

        // For page 1 the built items become a new adapter; for later pages each item is appended
        // to the current adapter inside this loop.
        List<ApplyDetailItem> applyDetailItems = presenter.buildDetailItems(infos, true);
        for (int i = 0; i < applyDetailItems.size(); i++) {
            ApplyBikeInfo applyBikeInfo = applyDetailItems.get(i).getApplyBikeInfo();
            if (applyBikeInfo.getState() == 0) {
                if (timeout < applyBikeInfo.getTimeout()) {
                    timeout = applyBikeInfo.getTimeout();
                }
            }
            if (page != 1) {
                messageAdapter.addItem(applyDetailItems.get(i));
            }
        }

        // Page 1 replaces both the layout manager and the adapter, so the rows start fresh.
        if (page == 1) {
            recyclerView.setLayoutManager(new MyLinearLayoutManager(activity));
            messageAdapter = new MessageAdapter(activity, applyDetailItems, itemListener);
            messageAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }
            });
            recyclerView.setAdapter(messageAdapter);
        }

        // Any earlier timer is cancelled so two timers never lower the same requests.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if(timeout > 0) {
            // Runs for the longest timeout and ticks every second; e.g. waiting requests with
            // timeouts 30 and 45 give a 45-second timer.
            countDownTimer = new CountDownTimer(timeout * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    // Each tick lowers every waiting request's timeout by one and, at zero, marks
                    // it -1 and saves it; e.g. a timeout of 2 drops to 1 on the first tick and
                    // expires on the second.
                    for (int i = 0; i < messageAdapter.getItemCount(); i++) {
                        ApplyBikeInfo item = messageAdapter.getItem(i).getApplyBikeInfo();
                        if (item.getState() == 0) {
                            Logger.error(item.getUserName() + ":" + item.getTimeout());
                            item.setTimeout(item.getTimeout() - 1);
                            if (item.getTimeout() <= 0) {
                                item.setState(-1);

                                GreenDaoUtils.getInstance().getDaoSession().getApplyBikeInfoDao().update(item);
                            }
                            // Each waiting row is re-set on every tick so its shown countdown
                            // follows the new value.
                            messageAdapter.setItem(i, messageAdapter.getItem(i));
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // onFinish applies one more step of the same decrement to requests still
                    // waiting.
                    for (int i = 0; i < messageAdapter.getItemCount(); i++) {
                        ApplyBikeInfo item = messageAdapter.getItem(i).getApplyBikeInfo();
                        if (item.getState() == 0) {
                            Logger.error(item.getUserName() + ":" + item.getTimeout());
                            item.setTimeout(item.getTimeout() - 1);
                            if (item.getTimeout() <= 0) {
                                item.setState(-1);

                                GreenDaoUtils.getInstance().getDaoSession().getApplyBikeInfoDao().update(item);
                            }
                            messageAdapter.setItem(i, messageAdapter.getItem(i));
                        }
                    }
                }
            };
            countDownTimer.start();
        }
    }
}
