/*
 * Robolectric tests of the repair record screen against the server's repairs table. The expected
 * rows are built from the table's S001 records in table order and compared with the adapter's
 * bound content rows: first one page of 20, then the full list after load-more, then the end
 * footer. Clearing the table instead shows the empty tip.
 */
package com.rendalio.station;

import com.alibaba.fastjson.JSONObject;
import com.rendalio.station.framework.widget.rview.MRecyclerView;
import com.rendalio.station.user.repair.RepairActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The repair record list: rows, paging by load-more, the end, and an empty list. */
public class RepairRecordsTest extends StationTest {

    @Test
    public void listShowsEachRepairAndLoadsTheNextPage() {
        storeLogin();
        List<List<String>> expected = new ArrayList<>();
        for (Object o : server.table("repairs")) {
            JSONObject r = (JSONObject) o;
            if (r.getString("stationSn").equals("S001")) {
                // State 0 maps to the unhandled label and any other state to the handled one.
                expected.add(Arrays.asList(r.getString("reason"), r.getString("bikeSn"), r.getString("time"), r.getIntValue("state") == 0 ? "未处理" : "已处理"));
            }
        }
        RepairActivity activity = start(RepairActivity.class);
        MRecyclerView list = activity.findViewById(R.id.recyclerview);
        // The first page holds 20 rows, so the seed must have more than 20 S001 repairs for the
        // subList and the second page.
        waitFor("page 1", () -> rows(list).size() == 20);
        assertEquals(expected.subList(0, 20), rows(list));

        // Scrolling to the last adapter item, which includes the footer, is what triggers
        // load-more.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("page 2", () -> rows(list).size() == expected.size());
        assertEquals(expected, rows(list));
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the end of the list", () -> texts(list).contains("已经到底了"));
    }

    @Test
    public void emptyListShowsTheEmptyTip() {
        storeLogin();
        // The server is reset before each test, so clearing the table affects only this test.
        server.table("repairs").clear();
        RepairActivity activity = start(RepairActivity.class);
        waitFor("the empty tip", () -> texts(activity.findViewById(R.id.recyclerview)).contains("暂无数据"));
    }
}
