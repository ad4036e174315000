/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more. initView
 * builds the list and a CashPresenter, and initData asks it for page 1. The presenter answers
 * through showCashList, which replaces the adapter on page 1, appends later pages, and enables
 * load-more only while more pages remain. Both gestures wait one second before calling the
 * presenter.
 */
package com.rendalio.station.user.cash;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import com.rendalio.station.R;
import com.rendalio.station.framework.base.BaseActivity;
import com.rendalio.station.framework.widget.MyDecoration;
import com.rendalio.station.framework.widget.MyLinearLayoutManager;
import com.rendalio.station.framework.widget.MyRecyclerView;
import com.rendalio.station.framework.widget.PullDownListView;
import com.rendalio.station.user.cash.data.CashPresenter;
import com.rendalio.station.user.cash.data.CashRecord;
import com.rendalio.station.user.cash.data.CashView;
import com.rendalio.station.user.cash.data.IncomeRecord;

import java.util.List;

public class CashListActivity extends BaseActivity<CashPresenter> implements CashView {
    private PullDownListView pullDownView;
    private MyRecyclerView recyclerView;

    public static Intent newIntent(Context context) {
        return new Intent(context, CashListActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pull_down_recyclerview;
    }

    @Override
    protected void initView() {
        setToolbarTitle("提现记录");

        // The presenter is assigned only here, so initData and the load-more listener need
        // initView to have run first.
        presenter = new CashPresenter(this);

        pullDownView = findViewById(R.id.pull_down_view);
        recyclerView = findMyRecyclerView(R.id.recyclerview);

        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 0));

        showEmptyView(recyclerView, null);

        pullDownView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 through initData, which resets the presenter's
                // withdrawal page counter before loading.
                pullDownView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 1000);

            }
        });

        // The spinner stays until the presenter's callback hides it on data or on error.
        showLoading();
    }

    @Override
    protected void initData() {
        presenter.refreshCash();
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

    /**
     * Left empty because this screen only calls refreshCash and loadMoreCash, so only showCashList
     * is reached.
     */
    @Override
    public void showIncomeList(int pageIndex, int pageCount, List<IncomeRecord> records) {

    }

    private CashListAdapter adapter;

    @Override
    public void showCashList(int pageIndex, int pageCount, List<CashRecord> records) {
        pullDownView.setLoading(false);
        pullDownView.setRefreshing(false);
        // Page 1, from the first load or a refresh, swaps in a fresh adapter so old rows are
        // dropped. Later pages append to the adapter left by the last page-1 result.
        if (pageIndex == 1) {
            adapter = new CashListAdapter(CashListActivity.this, records);
            recyclerView.setAdapter(adapter);
        } else {
            for (int i = 0; i < records.size(); i++) {
                adapter.addItem(records.get(i));
            }
        }

        // With 45 records and page size 20 the page count is 3, so pages 1 and 2 keep the load
        // listener and page 3 removes it. A count of 0 gives page count 0, so page 1 sets no
        // listener.
        if (pageIndex < pageCount) {
            pullDownView.setOnLoadListener(new PullDownListView.OnLoadListener() {
                @Override
                public void onLoad() {
                    pullDownView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.loadMoreCash();
                        }
                    }, 1000);

                }
            });
        } else {
            pullDownView.setOnLoadListener(null);
        }
    }
}
