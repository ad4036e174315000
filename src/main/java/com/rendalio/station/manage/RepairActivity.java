/*
 * Screen for reporting a bike for repair: it shows the bike's serial number, lets the user pick
 * parts from a two-column grid and type a remark, then returns the combined text to the caller.
 * start builds the launching Intent with the bike and its list position, and initView reads both
 * back, wires the views and the submit button. initData builds the fixed part list and the
 * RepairAdapter that tracks selections. The submit handler reads that adapter, so it depends on
 * initData having created it before the button is pressed.
 */
package com.rendalio.station.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendalio.station.R;
import com.rendalio.station.base.bike.BikeInfo;
import com.rendalio.station.framework.adapter.RecyclerAdapter;
import com.rendalio.station.framework.base.BaseActivity;
import com.rendalio.station.framework.widget.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RepairActivity extends BaseActivity {
    BikeInfo item;
    int position;
    RepairAdapter adapter;

    TextView bikeNoView;
    EditText remarkEdit;
    MyRecyclerView recyclerView;

    /**
     * Packs the bike as a Parcelable under "item" and its row index under "position"; initView
     * reads these same keys, so the two must stay in step.
     */
    public static Intent start(Context context, BikeInfo item, int position) {
        Intent intent = new Intent(context, RepairActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        return intent;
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
        return R.layout.repair_activity;
    }

    @Override
    protected void initView() {
        setToolbarTitle("车辆报修");
        item = getIntent().getParcelableExtra("item");
        // -1 is the fallback when the caller gave no position; it is passed back unchanged in the
        // result so the caller can find its row.
        position = getIntent().getIntExtra("position", -1);

        recyclerView = findMyRecyclerView(R.id.recyclerview);
        bikeNoView = findTextView(R.id.bike_no);
        remarkEdit = findEditText(R.id.remark);
        findButton(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection blocks submission with a toast, so a remark alone is never
                // returned.
                if(adapter.getSelectedPositions().size() ==  0 ){
                    showToast("请选择报修内容");
                }else{
                    // The remark is followed by each selected repair item, each ending with ';'
                    String reason = remarkEdit.getText().toString();
                    // Items are appended in tap order, not list order, with nothing between the
                    // remark and the first item: tapping the third item and then the second, with
                    // remark "abc", gives "abc" + third + ";" + second + ";".
                    for (int i = 0; i < adapter.getSelectedPositions().size(); i++) {
                        reason += adapter.getItem(adapter.getSelectedPositions().get(i)) + ";";
                    }

                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    intent.putExtra("reson",  reason);
                    // The text travels under the key "reson" with result code 100, so the
                    // receiving side must read that exact key and code.
                    setResult(100, intent);
                    finish();
                }
            }
        });

        // item must be non-null here; getParcelableExtra gives null when the "item" extra is
        // absent, and this call then throws.
        bikeNoView.setText(item.getSn());
        // Two columns, so the six part labels lay out as three rows.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected void initData() {

        // Selections are stored as indexes into this list, so reordering it changes which label a
        // stored index stands for.
        List<String> items = new ArrayList<>();
        items.add("车把");
        items.add("车架");
        items.add("轮胎");
        items.add("中轴");
        items.add("变速");
        items.add("踏板");

        adapter = new RepairAdapter(this, items);
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggling also redraws just that row, so its check mark follows the adapter's
                // selection list.
                adapter.toggleSelected(position);
            }
        });
        recyclerView.setAdapter(adapter);

    }


}
