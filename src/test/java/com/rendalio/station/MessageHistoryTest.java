/*
 * Tests the message history screen against the server's applies table. Expected rows are computed
 * here by filtering that table: station S001, created on or after a given day, and an optional
 * type and state. They are compared position by position with the adapter's bound rows by user
 * name, bike number and state label. The filter helper drives DateFilterDialog: the start date
 * through its date picker, the type and state spinners by position, then OK. openHistory must run
 * first, since it sets the history and list fields the other helpers read.
 */
package com.rendalio.station;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rendalio.station.framework.dialog.AlertDialogFragment;
import com.rendalio.station.message.DateFilterDialog;
import com.rendalio.station.message.MessageActivity;

import org.junit.Test;
import com.rendalio.station.framework.widget.rview.MRecyclerView;

import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message history: the station's applies from the server, paged, and the date/type/state filter. */
public class MessageHistoryTest extends StationTest {
    private MessageActivity history;
    private MRecyclerView list;

    private void openHistory() {
        storeLogin();
        history = start(MessageActivity.class);
        list = history.findViewById(R.id.recyclerview);
        // A title view in the list shows that the first load has bound at least one card.
        waitFor("the history", () -> list.findViewById(R.id.task_title) != null);
    }

    /** Each loaded row's shown texts, bound as the list binds them. */
    private List<String> rows() {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Items with a negative view type are not counted as rows.
            int type = adapter.getItemViewType(i);
            if (type >= 0) {
                // Each item is bound into a new holder, so rows off screen are read too and the
                // count follows the adapter, not the laid-out children.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, type);
                adapter.bindViewHolder(holder, i);
                // Each row becomes one string of its texts joined by spaces, so a contains check
                // can match any field.
                rows.add(String.join(" ", texts(holder.itemView)));
            }
        }
        return rows;
    }

    /** The server's applies of S001 created on or after the day, newest first, of the type and state ("" = any). */
    private static List<JSONObject> applies(Calendar from, String type, String state) {
        // The day's start as "yyyy-MM-dd 00:00:00". createDate is compared with it as text, which
        // orders correctly only while both use this fixed-width form.
        String begin = new SimpleDateFormat("yyyy-MM-dd").format(from.getTime()) + " 00:00:00";
        List<JSONObject> out = new ArrayList<>();
        for (Object o : server.table("applies")) {
            JSONObject a = (JSONObject) o;
            // Nothing is sorted here, so the table order must already be newest first for this
            // list to match the screen.
            if (a.getString("stationSn").equals("S001") && a.getString("createDate").compareTo(begin) >= 0
                    && (type.isEmpty() || type.equals(a.getString("type"))) && (state.isEmpty() || state.equals(a.getString("state")))) {
                out.add(a);
            }
        }
        return out;
    }

    /** The label a row shows for the apply (J13). */
    private static String label(JSONObject apply) {
        // State "4" reads 已超时 and "3" reads 已拒绝. Any other state goes by type: "1" reads 已租车,
        // anything else 已收车.
        switch (apply.getString("state")) {
            case "4": return "已超时";
            case "3": return "已拒绝";
            default: return "1".equals(apply.getString("type")) ? "已租车" : "已收车";
        }
    }

    private static void assertRows(List<JSONObject> expected, List<String> rows) {
        // Sizes are compared first, with the rows in the message; then each row is checked against
        // the apply at the same position.
        assertEquals(rows.toString(), expected.size(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            JSONObject a = expected.get(i);
            assertTrue(rows.get(i) + " shows " + a, rows.get(i).contains(a.getString("userName"))
                    && rows.get(i).contains(a.getString("bikeSn")) && rows.get(i).contains(label(a)));
        }
    }

    /**
     * A negative count gives a future day; the start-after-end test passes -1 for tomorrow.
     */
    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return day;
    }

    private DateFilterDialog openFilter() {
        // The search menu item opens the filter; idling lets the fragment attach before it is
        // looked up.
        shadowOf(history).clickMenuItem(R.id.menu_item_search);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog(DateFilterDialog.class);
    }

    /**
     * Looks through the framework fragments of the history's fragment manager; returns null when
     * none of the type is attached.
     */
    private <T extends Fragment> T dialog(Class<T> type) {
        for (Fragment f : history.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void pickDate(DateFilterDialog filter, int field, Calendar day) {
        filter.getView().findViewById(field).performClick();
        // The latest shown dialog is taken to be the date picker that the click opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, as updateDate expects, so they pass through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the range, the type and state spinner positions, and taps OK. */
    private void filter(Calendar start, int type, int state) {
        DateFilterDialog filter = openFilter();
        pickDate(filter, R.id.date_start, start);
        ((Spinner) filter.getView().findViewById(R.id.apply_type)).setSelection(type);
        ((Spinner) filter.getView().findViewById(R.id.apply_state)).setSelection(state);
        // Idling after the spinner selections lets their listeners run before OK reads them.
        shadowOf(Looper.getMainLooper()).idle();
        filter.getView().findViewById(R.id.date_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheLastSevenDaysWithTheirStateLabels() {
        openHistory();
        // With no filter set, the list must hold the applies of the last seven days, of any type
        // and state.
        List<JSONObject> expected = applies(daysAgo(7), "", "");
        assertRows(expected, rows());
        // The 30-day set must be larger, so the seven-day limit actually leaves some applies out.
        assertTrue("older applies exist", applies(daysAgo(30), "", "").size() > expected.size());
    }

    @Test
    public void aStartAfterTheEndIsRefusedAndTheDialogStaysOpen() {
        openHistory();
        DateFilterDialog filter = openFilter();
        // Tomorrow is after the default end date, so OK must alert and keep the dialog added.
        pickDate(filter, R.id.date_start, daysAgo(-1));
        filter.getView().findViewById(R.id.date_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialogFragment alert = dialog(AlertDialogFragment.class);
        assertNotNull("the alert shows", alert);
        assertEquals("开始日期不能大于结束日期", ((TextView) alert.getView().findViewById(R.id.alert_content)).getText().toString());
        assertTrue("the filter stays open", filter.isAdded());
    }

    @Test
    public void aWiderRangePagesTwentyAtATimeUntilTheLast() {
        openHistory();
        // Positions 0 and 0 select every type and every state over 30 days.
        filter(daysAgo(30), 0, 0);
        List<JSONObject> expected = applies(daysAgo(30), "", "");
        // Between 21 and 40 matches makes exactly two pages of 20.
        assertTrue(expected.size() > 20 && expected.size() <= 40);
        waitFor("the first page", () -> rows().size() == 20);
        assertRows(expected.subList(0, 20), rows());

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Reporting the idle scroll state by hand at the end makes the list ask for the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("the next page", () -> rows().size() == expected.size());
        assertRows(expected, rows());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // At the end, the list_bottom text shows that no further page follows.
        assertTrue(texts(list).toString(), texts(list).contains(history.getString(R.string.list_bottom)));

        // back at the top, the first card shows its own detail rows again
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 holds the first apply here, whose card must show its own user name again.
        View first = list.getLayoutManager().findViewByPosition(1);
        assertTrue(texts(first).toString(), texts(first).contains(expected.get(0).getString("userName")));
    }

    @Test
    public void anEmptyFilterDoesNotStopTheNextListPaging() {
        openHistory();
        // Positions 1 and 4 over one day match no apply, which leaves the empty tip.
        filter(daysAgo(1), 1, 4);
        waitFor("the empty tip", () -> texts(list).contains("暂无数据"));
        // After the empty result a wide filter must page again, up to the full 30-day count.
        filter(daysAgo(30), 0, 0);
        waitFor("the first page", () -> rows().size() == 20);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("the next page", () -> rows().size() == applies(daysAgo(30), "", "").size());
    }

    @Test
    public void typeAndStateReachTheServerAndOnlyMatchingAppliesShow() {
        openHistory();
        // Spinner positions 1 and 2 must send type "1" and state "2", the filter computed below.
        filter(daysAgo(30), 1, 2);
        List<JSONObject> expected = applies(daysAgo(30), "1", "2");
        // More than one match, so the order of the rows is checked too.
        assertTrue(expected.size() > 1);
        waitFor("the filtered list", () -> rows().size() == expected.size());
        assertRows(expected, rows());
    }

    /** 已完成 leaving the pending rent apply out is typeAndStateReachTheServerAndOnlyMatchingAppliesShow's exact list. */
    @Test
    public void pendingAppliesAreListedUnderPending() {
        openHistory();
        // State position 1 selects state "1"; the data holds exactly two pending applies in the
        // range.
        filter(daysAgo(30), 0, 1);
        List<JSONObject> pending = applies(daysAgo(30), "", "1");
        assertEquals(2, pending.size());
        waitFor("the pending applies", () -> rows().size() == 2);
        assertRows(pending, rows());
    }
}
