/*
 * Shows the user's income records as a paged list with pull-to-refresh and load-more, and offers a
 * menu item that opens the withdrawal screen. initView builds the list and a CashPresenter, and
 * initData asks for income page 1. The presenter answers through showIncomeList, which replaces
 * the adapter on page 1, appends later pages, and enables load-more only while pages remain. A
 * RESULT_OK return from the withdrawal screen reloads the list from page 1.
 */
package com.rendalio.station.user.cash;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;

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
import com.rendalio.station.user.earnings.WithdrawalActivity;

import java.util.List;

public class IncomeListActivity extends BaseActivity<CashPresenter> implements CashView {
    /**
     * Request code for the withdrawal screen. The parameter of the same name in onActivityResult
     * hides this field, so the check there reads this.requestCode.
     */
    public final int requestCode = 100;
    private PullDownListView pullDownView;
    private MyRecyclerView recyclerView;

    public static Intent newIntent(Context context) {
        return new Intent(context, IncomeListActivity.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_income, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_item_income) {
            // Started for a result so that onActivityResult can reload the list when it comes back
            // with RESULT_OK.
            startActivityForResult(WithdrawalActivity.createIntent(IncomeListActivity.this), requestCode);
        }

        return super.onOptionsItemSelected(item);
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
    protected int getLayoutId() {
        return R.layout.simple_pull_down_recyclerview;
    }

    @Override
    protected int getTitleRes() {
        return R.string.menu_earnings;
    }

    @Override
    protected void initView() {
        // Assigned only here, so initData and the listeners rely on initView having run first.
        presenter = new CashPresenter(this);

        pullDownView = findViewById(R.id.pull_down_view);
        recyclerView = findMyRecyclerView(R.id.recyclerview);

        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 0));

        showEmptyView(recyclerView, null);

        pullDownView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits one second, then restarts from page 1 through initData.
                pullDownView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 1000);

            }
        });

        showLoading();
    }

    @Override
    protected void initData() {
        presenter.refreshIncome();
    }

    private IncomeListAdapter adapter;

    @Override
    public void showIncomeList(int pageIndex, int pageCount, List<IncomeRecord> records) {
        pullDownView.setLoading(false);
        pullDownView.setRefreshing(false);
        // Page 1 replaces the adapter and all its rows. Later pages append to the adapter made by
        // the last page-1 result.
        if (pageIndex == 1) {
            adapter = new IncomeListAdapter(IncomeListActivity.this, records);
            recyclerView.setAdapter(adapter);
        } else {
            for (int i = 0; i < records.size(); i++) {
                adapter.addItem(records.get(i));
            }
        }

        // For example, 41 records at page size 20 give 3 pages: the listener is set after pages 1
        // and 2 and cleared after page 3.
        if (pageIndex < pageCount) {
            pullDownView.setOnLoadListener(new PullDownListView.OnLoadListener() {
                @Override
                public void onLoad() {
                    pullDownView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The presenter advances its own income page counter, so this call
                            // passes no index.
                            presenter.loadMoreIncome();
                        }
                    }, 1000);

                }
            });
        } else {
            pullDownView.setOnLoadListener(null);
        }
    }

    /**
     * Left empty because this screen only starts income loads.
     */
    @Override
    public void showCashList(int pageIndex, int pageCount, List<CashRecord> records) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled withdrawal, leaves the list as it is.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            initData();
        }
    }
}
