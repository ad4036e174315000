/*
 * Shows the logged-in station's bikes in a pull-to-refresh list, built by InfoAdapter from
 * BikeListPresenter.buildListItems. Every load goes through lazyLoad, which opens LoginActivity
 * and finishes the host activity when there is no session. Tapping a bike in state 1 opens
 * RepairActivity after saving the station and bike positions. onActivityResult uses those
 * positions to find the same bike and report the repair through the presenter, and
 * showRepairResult then reloads the list.
 */
package com.rendalio.station.main;

import android.content.Intent;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.base.WebViewActivity;
import com.rendalio.station.base.bike.BikeInfo;
import com.rendalio.station.base.bike.BikeListPresenter;
import com.rendalio.station.base.bike.BikeListView;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.base.BaseFragment;
import com.rendalio.station.framework.widget.MyLinearLayoutManager;
import com.rendalio.station.framework.widget.rview.MRecyclerView;
import com.rendalio.station.framework.widget.rview.RecyclerTip;
import com.rendalio.station.framework.widget.rview.RecyclerViewListener;
import com.rendalio.station.manage.RepairActivity;
import com.rendalio.station.user.LoginActivity;
import com.rendalio.station.user.account.UserInfo;

import java.util.List;

/**
 * 单车列表界面
 */
public class InfoFragment extends BaseFragment<BikeListPresenter> implements BikeListView {

    private MRecyclerView recyclerView;
    private InfoAdapter adapter;

    /**
     * Set on each bike click and read back in onActivityResult against whichever adapter is
     * current at that time.
     */
    private int selectedStationPos;
    private int selectedBikePos;

    /**
     * Refreshed from the session on every load.
     */
    private UserInfo currentUser;

    @Override
    protected int getLayoutId() {
        return R.layout.simple_recyclerview;
    }

    @Override
    protected void initView(View view) {
        // Created before any load, because lazyLoad and the click handlers call it.
        presenter = new BikeListPresenter(this);

        // The layout's own toolbar is hidden on this screen.
        findViewCached(R.id.toolbar).setVisibility(View.GONE);
        recyclerView = findMRecyclerView(R.id.recyclerview);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(activity));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh runs the same load as the first display; the tip and load-more
                // callbacks do nothing.
                lazyLoad();
            }

            @Override
            public void onTipClick(RecyclerTip tipView) {

            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void initData() {
        lazyLoad();
    }

    private void lazyLoad() {
        // The session is read fresh on each load, so a logout between refreshes leads to the login
        // screen.
        currentUser = UserSession.getUserInfo();
        if (currentUser != null) {
            presenter.loadBikes(currentUser.getSn());
        } else {
            // With no session no list is requested; the host activity is finished so back does not
            // return to it.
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
    public void showBikeList(List<BikeInfo> bikes) {
        // Stops the refresh indicator before the list is rebuilt.
        recyclerView.refreshComplete();
        // Every load builds a new adapter instead of updating the old one, so positions saved
        // before a reload refer to the new list afterwards.
        adapter = new InfoAdapter(getContext(), presenter.buildListItems(bikes), new InfoAdapter.OnInfoActionListener() {
            @Override
            public void onMoreClicked(UserInfo info) {
                // Opens a web page titled with the station name, passing the station's remarks as
                // its content.
                startActivity(WebViewActivity.createIntent(activity, info.getName(), info.getRemarks()));
            }

            @Override
            public void onBikeClicked(int stationPosition, int bikePosition) {
                selectedStationPos = stationPosition;
                selectedBikePos = bikePosition;
                // A null row skips the tap. Only bikes in state 1 open the repair screen with
                // request code 100; taps on other states do nothing.
                if (adapter.getItem(stationPosition) != null) {
                    BikeInfo bikeInfo = adapter.getItem(stationPosition).getBikeInfos().get(bikePosition);
                    if (bikeInfo.getState() == 1)   //可点击维修状态
                        startActivityForResult(RepairActivity.start(activity, bikeInfo, bikePosition), 100);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showRepairResult(int result) {
        // Any repair result leads to a full reload from the presenter.
        lazyLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code; only 100 is handled, and other codes are ignored.
        switch (resultCode) {
            case 100://维修
                if (data != null) {
                    // The reason is read from the "reson" extra; getStringExtra returns null when
                    // that extra is absent.
                    String reason = data.getStringExtra("reson");
                    BikeInfo currentBike = adapter.getItem(selectedStationPos).getBikeInfos().get(selectedBikePos);
                    // The loading indicator is shown before the report is sent; showRepairResult
                    // then triggers the reload.
                    showLoading();
                    presenter.reportRepair(selectedStationPos, currentBike.getSn(), reason);
                }
                break;
        }
    }
}
