/*
 * Paged list of manual entries with pull-to-refresh and load-more. initView builds the list and
 * the presenter, and initData asks for page 1. Each page the presenter returns comes back through
 * showList, which builds a fresh adapter for page 1 or appends to the current one. Tapping a row
 * opens ManualActivity for that item, and the load-more listener is attached only while pages
 * remain.
 */
package com.rendalio.station.sys;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.framework.adapter.RecyclerAdapter;
import com.rendalio.station.framework.base.BaseActivity;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.framework.widget.MyDecoration;
import com.rendalio.station.framework.widget.MyLinearLayoutManager;
import com.rendalio.station.framework.widget.MyRecyclerView;
import com.rendalio.station.framework.widget.PullDownListView;
import com.rendalio.station.sys.manual.ManualItem;
import com.rendalio.station.sys.manual.ManualPresenter;
import com.rendalio.station.sys.manual.ManualResponse;
import com.rendalio.station.sys.manual.ManualView;

import java.util.List;

public class ManualListActivity extends BaseActivity<ManualPresenter> implements ManualView {

    private MyRecyclerView recyclerView;
    private PullDownListView pullDownView;
    private ManualAdapter adapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, ManualListActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pull_down_recyclerview;
    }

    @Override
    protected void initView() {
        presenter = new ManualPresenter(this);
        pullDownView = findViewById(R.id.pull_down_view);
        recyclerView = findMyRecyclerView(R.id.recyclerview);

        showEmptyView(recyclerView, null);

        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        int bgColor = ContextCompat.getColor(this, R.color.windowBg);
        recyclerView.addItemDecoration(new MyDecoration(this, 0, AppUtils.dipToPx(this, 10), bgColor));
        pullDownView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from page 1 after a 500 ms delay; the same delay is used before
                // loading more.
                pullDownView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 500);
            }
        });
        // Loading is shown here and hidden by the presenter when a result, a page or an error
        // arrives.
        showLoading();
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
    public void onResult(ManualResponse response) {

    }

    @Override
    public void showList(List<ManualItem> list, int page, int pageCount) {
        // Both the refresh and the load-more indicators are stopped first, whichever of them
        // started this request.
        pullDownView.setLoading(false);
        pullDownView.setRefreshing(false);
        // Page 1, from startup or a pull, replaces the whole adapter, so old rows are dropped;
        // later pages are appended one item at a time to the adapter already set.
        if (page == 1) {
            adapter = new ManualAdapter(this, list);
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    startActivity(ManualActivity.createIntent(ManualListActivity.this, adapter.getItem(position)));
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            for (int i = 0; i < list.size(); i++) {
                adapter.addItem(list.get(i));
            }
        }

        // With no more pages the load listener is removed, so pulling up does nothing. For
        // example, pageCount 3 keeps it after pages 1 and 2 and drops it after page 3, and an
        // empty result with pageCount 0 drops it at once.
        if (page >= pageCount) {
            pullDownView.setOnLoadListener(null);
        } else {
            pullDownView.setOnLoadListener(new PullDownListView.OnLoadListener() {
                @Override
                public void onLoad() {
                    pullDownView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.loadMore();
                        }
                    }, 500);
                }
            });
        }
    }

}
