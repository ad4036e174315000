/*
 * Lists past apply messages with pull-to-refresh and paged loading, filtered by state, type
 * and a date range that defaults to the last seven days. The search menu item opens
 * DateFilterDialog, whose result replaces the four filter fields and reloads from the first page.
 * The presenter, created in initView with the signed-in user's sn, loads pages and reports them to
 * onListLoaded, which builds a new adapter for page 1 and appends to the existing one for later
 * pages. Refresh, load-more and tip retry all read the same filter fields, so every request uses
 * the latest filter.
 */
package com.rendalio.station.message;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.base.BaseActivity;
import com.rendalio.station.framework.database.ApplyBikeInfo;
import com.rendalio.station.framework.widget.MyLinearLayoutManager;
import com.rendalio.station.framework.widget.rview.MRecyclerAdapter;
import com.rendalio.station.framework.widget.rview.MRecyclerView;
import com.rendalio.station.framework.widget.rview.RecyclerTip;
import com.rendalio.station.framework.widget.rview.RecyclerViewListener;
import com.rendalio.station.message.apply.ApplyDetailItem;
import com.rendalio.station.message.apply.ApplyListView;
import com.rendalio.station.message.apply.ApplyPresenter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageActivity extends BaseActivity<ApplyPresenter> implements ApplyListView {

    private MRecyclerView recyclerView;
    private MessageAdapter adapter;
    /**
     * Empty strings, not null, reach the presenter when no filter has been chosen.
     */
    private String stateFilter = "", typeFilter = "";
    private Date startDate, endDate;

    public static Intent start(Context context) {
        return new Intent(context, MessageActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_search) {
            // The dialog is seeded with the current filter, so it opens showing what is in effect.
            DateFilterDialog.show(this, stateFilter, typeFilter, startDate, endDate, new DateFilterDialog.DateFilterListener() {
                @Override
                public void onDateFilter(String state, String type, Date startTime, Date endTime) {
                    startDate = startTime;
                    endDate = endTime;
                    stateFilter = state;
                    typeFilter = type;
                    // Any new filter restarts at page 1, and onListLoaded then replaces the
                    // adapter instead of appending to it.
                    initData();
                }
            });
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
    protected void initView() {
        setToolbarTitle("历史消息");
        // Both ends come from the current time: opened on day D at 10:00, the range runs from D
        // minus 7 days at 10:00 to D at 10:00.
        endDate = Calendar.getInstance().getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -7);
        startDate = calendar.getTime();

        // The presenter is built here; onLoadMore and initData both dereference it, so they must
        // not run before this line.
        presenter = new ApplyPresenter(UserSession.getUserInfo().getSn(), this);
        recyclerView = findMRecyclerView(R.id.recyclerview);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
                MessageActivity.this.initData();
            }

            @Override
            public void onLoadMore() {
                // Arguments go type before state, the same order initData passes to loadFirstPage.
                presenter.loadNextPage(typeFilter, stateFilter, startDate, endDate);
            }

            @Override
            public void onTipClick(RecyclerTip tip) {
                initData();
            }
        });
        recyclerView.showLoadingTip();
    }


    @Override
    public void initData() {
        presenter.loadFirstPage(typeFilter, stateFilter, startDate, endDate);
    }

    @Override
    public void onListLoaded(int currentPage, int totalPage, List<ApplyBikeInfo> list) {
        recyclerView.refreshComplete();
        // Page 1 builds a fresh layout manager and adapter, discarding rows from an earlier
        // filter; later pages add items one at a time to the adapter page 1 created.
        if (currentPage == 1) {
            recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
            adapter = new MessageAdapter(this, presenter.buildDetailItems(list, false), itemListener);
            adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            List<ApplyDetailItem> items = presenter.buildDetailItems(list, false);
            for (int i = 0; i < items.size(); i++) {
                adapter.addItem(items.get(i));
            }
        }
        // For example, page 2 of 3 keeps load-more on, while page 3 of 3 turns it off.
        recyclerView.setHasMore(currentPage < totalPage);
    }

    /**
     * Every card's agree and refuse buttons call this listener, so it must exist even though its
     * methods take no action.
     */
    private MessageAdapter.OnMessageActionListener itemListener = new MessageAdapter.OnMessageActionListener() {
        @Override
        public void onAgree(int position) {

        }

        @Override
        public void onRefuse(int position) {

        }
    };

}
