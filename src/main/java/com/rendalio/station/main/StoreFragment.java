/*
 * Shows the current user's store and its bikes, loaded by BikeListPresenter for the session user's
 * number, and lets the user send an available bike to the repair screen. Each load rebuilds the
 * rows through the presenter, creates a fresh StoreAdapter and sets a five-column grid in which
 * header and title rows span the full width. A tap on a single-bike row or on a bike in a nested
 * grid starts RepairActivity with the row position and records which bike was chosen. The returned
 * position and reason go to the presenter, and showRepairResult then marks that bike with state 3
 * and redraws its row.
 */
package com.rendalio.station.main;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.base.WebViewActivity;
import com.rendalio.station.base.bike.BikeInfo;
import com.rendalio.station.base.bike.BikeListPresenter;
import com.rendalio.station.base.bike.BikeListView;
import com.rendalio.station.base.bike.ListItem;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.base.BaseFragment;
import com.rendalio.station.framework.widget.rview.MRecyclerAdapter;
import com.rendalio.station.framework.widget.rview.MRecyclerView;
import com.rendalio.station.framework.widget.rview.RecyclerTip;
import com.rendalio.station.framework.widget.rview.RecyclerViewListener;
import com.rendalio.station.manage.RepairActivity;
import com.rendalio.station.user.LoginActivity;
import com.rendalio.station.user.account.UserInfo;

import java.util.List;

/**
 * 门店车辆
 */
public class StoreFragment extends BaseFragment<BikeListPresenter> implements BikeListView {
    private MRecyclerView recyclerView;
    private StoreAdapter adapter;
    private UserInfo user;
    /**
     * Rows built from the last load; the span lookup reads this field by position, so it must hold
     * the same list the adapter shows.
     */
    private List<ListItem> listItems;
    /**
     * Index, inside a nested grid row, of the bike sent to repair; -1 when a single-bike row was
     * tapped.
     */
    private int selectedBikePos = -1;

    public static StoreFragment newInstance() {
        return new StoreFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_recyclerview;
    }

    @Override
    protected void initView(View view) {
        // Presenter is created here, before initData calls loadBikes, which uses it.
        presenter = new BikeListPresenter(this);

        findViewCached(R.id.toolbar).setVisibility(View.GONE);
        recyclerView = findMRecyclerView(R.id.recyclerview);
        // Pull-to-refresh and a tap on the tip both reload the whole list; load-more does nothing,
        // as no paging is done.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadBikes();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onTipClick(RecyclerTip tip) {
                loadBikes();
            }
        });
        recyclerView.showLoadingTip();
    }

    @Override
    protected void initData() {
        loadBikes();
    }

    private void loadBikes() {
        // The session user is re-read on each load; without one, the login screen opens and the
        // host activity finishes instead of loading.
        user = UserSession.getUserInfo();
        if (user != null) {
            presenter.loadBikes(user.getSn());
        } else {
            // 进入登录界面
            startActivity(LoginActivity.newIntent(getActivity()));
            getActivity().finish();
        }
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void showBikeList(List<BikeInfo> bikeList) {
        recyclerView.refreshComplete();

        // listItems is replaced before the span lookup below is created, since that lookup reads
        // this field by position.
        listItems = presenter.buildListItems(bikeList);

        adapter = new StoreAdapter(getContext(), listItems, new InfoAdapter.OnInfoActionListener() {
            @Override
            public void onMoreClicked(UserInfo user) {
                startActivity(WebViewActivity.createIntent(activity, user.getName(), user.getRemarks()));
            }

            @Override
            public void onBikeClicked(int position, int subPos) {
                if (adapter.getItem(position) != null) {
                    // position is the outer row and subPos the index inside its grid, as reported
                    // by StoreAdapter.
                    BikeInfo item = adapter.getItem(position).getBikeInfos().get(subPos);
                    if (item.getState() == 1) {
                        // 车辆处于可用状态时可进入报修页面
                        selectedBikePos = subPos;
                        // Request code 100; the row position is passed in, and onActivityResult
                        // expects it back in the position extra.
                        startActivityForResult(RepairActivity.start(activity, item, position), 100);
                    }
                }
            }
        });

        // 点击车辆
        adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (adapter.getItem(position) != null) {
                    ListItem item = adapter.getItem(position);
                    // Only single-bike rows whose bike is in state 1 open the repair screen; other
                    // taps are ignored.
                    if (item.getItemType() == ListItem.ITEM_TYPE_BIKE_TYPE_ITEM && item.getBikeInfo().getState() == 1) {
                        // 进入报修页面
                        selectedBikePos = -1;
                        startActivityForResult(RepairActivity.start(activity, item.getBikeInfo(), position), 100);
                    }
                }
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                ListItem item = listItems.get(position);
                // Station and bike-type rows span all five columns; any other row takes one
                // column, so five such rows share a line.
                return item.getItemType() != ListItem.ITEM_TYPE_STATION && item.getItemType() != ListItem.ITEM_TYPE_BIKE_TYPE ? 1 : 5;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showRepairResult(int position) {
        // Sets the chosen bike to state 3, then re-sets the same row item so the adapter redraws
        // it; selectedBikePos must still point at the bike picked earlier.
        repairBike(position).setState(3);
        adapter.setItem(position, adapter.getItem(position));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 100 carries the row position and the repair reason in its extras; a
        // null intent or a position below 0 is ignored.
        switch (resultCode) {
            case 100:
                if (data != null) {
                    int position = data.getIntExtra("position", -1);
                    if (position >= 0) {
                        String reason = data.getStringExtra("reson");
                        // repairBike uses selectedBikePos from the tap that opened the repair
                        // screen, so the reported number is that bike's.
                        presenter.reportRepair(position, repairBike(position).getSn(), reason);
                    }
                }
                break;
            default:
                break;
        }
    }

    /** The bike sent to repair from the given row: its single bike, or the tapped one of its grid. */
    private BikeInfo repairBike(int position) {
        ListItem row = adapter.getItem(position);
        // e.g. selectedBikePos 2 returns the third bike in the row's grid, and -1 returns the
        // row's own bike.
        return selectedBikePos < 0 ? row.getBikeInfo() : row.getBikeInfos().get(selectedBikePos);
    }
}
