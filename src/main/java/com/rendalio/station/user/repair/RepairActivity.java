/*
 * Lists repair records in an MRecyclerView with pull-to-refresh and load-more. Refresh and tip
 * taps call initData, which restarts from page 1 through presenter.refresh. Load-more asks for the
 * next page. The presenter answers through showRecords, which rebuilds the adapter on page 1 and
 * appends rows otherwise.
 */
package com.rendalio.station.user.repair;

import android.content.Context;
import android.content.Intent;

import com.rendalio.station.R;
import com.rendalio.station.framework.base.BaseActivity;
import com.rendalio.station.framework.widget.MyDecoration;
import com.rendalio.station.framework.widget.MyLinearLayoutManager;
import com.rendalio.station.framework.widget.rview.MRecyclerView;
import com.rendalio.station.framework.widget.rview.RecyclerTip;
import com.rendalio.station.framework.widget.rview.RecyclerViewListener;
import com.rendalio.station.user.repair.list.RepairPresenter;
import com.rendalio.station.user.repair.list.RepairRecord;
import com.rendalio.station.user.repair.list.RepairView;

import java.util.List;

public class RepairActivity extends BaseActivity<RepairPresenter> implements RepairView {

    public static Intent createIntent(Context context) {
        return new Intent(context, RepairActivity.class);
    }

    private MRecyclerView recyclerView;
    private RepairAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.simple_recyclerview;
    }

    @Override
    protected void initView() {
        setToolbarTitle("报修记录");
        presenter = new RepairPresenter(this);
        recyclerView = findMRecyclerView(R.id.recyclerview);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        // Every row boundary gets a MyDecoration built with 0.
        recyclerView.addItemDecoration(new MyDecoration(this,0));

        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                presenter.loadNextPage();
            }

            @Override
            public void onTipClick(RecyclerTip tip) {
                initData();
            }
        });
        // The tip stays until the first showRecords call arrives.
        recyclerView.showLoadingTip();
    }

    @Override
    protected void initData() {
        presenter.refresh();
    }

    @Override
    protected String[] getPermissions() {
        return new String[0];
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }

    @Override
    public void showRecords(List<RepairRecord> records, int page, int pageCount) {
        // Called for every reply, including the empty list the presenter sends when no page is
        // left, so the refresh and load indicators always end.
        recyclerView.refreshComplete();
        if (page == 1) {
            // Page 1 replaces the adapter and layout manager, so a refresh drops all rows from
            // earlier pages.
            adapter = new RepairAdapter(this, records);
            recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            // Later pages are appended one row at a time; adapter exists because pages above 1
            // come only after page 1.
            for (int i=0; i<records.size(); i++) {
                adapter.addItem(records.get(i));
            }
        }
        // For example, page 2 of 3 keeps load-more on and page 3 of 3 turns it off; with no
        // records, pageCount is 0 and it is off.
        recyclerView.setHasMore(page < pageCount);
    }
}
