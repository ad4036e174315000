/*
 * Robolectric tests that drive the income, cash-out and withdrawal screens against the server from
 * StationTest, comparing what the screens bind with that server's tables. Helpers read a row by
 * binding a fresh view holder, fake a load-more drag, and withdraw by typing an amount and a
 * password into the dialog. The main looper is idled after each click so posted work and dialogs
 * appear before checks. Server results are awaited with waitFor, while refusals made on the screen
 * are asserted at once.
 */
package com.rendalio.station;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rendalio.station.sys.PasswordDialog;
import com.rendalio.station.user.cash.CashListActivity;
import com.rendalio.station.user.cash.IncomeListActivity;
import com.rendalio.station.user.earnings.WithdrawalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Income and cash-out lists, withdrawal to Alipay and the Alipay account. */
public class IncomeTest extends StationTest {

    /** The texts of the list's row at the position, as the adapter binds it. */
    private static List<String> row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound rather than reading laid-out children, so rows
        // beyond the visible area can be read. The item view type is passed so the matching layout
        // is used.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return texts(holder.itemView);
    }

    private static int rowCount(RecyclerView list) {
        // A missing adapter counts as 0 rows, so waits may poll before the screen sets one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A finger drawn up over the list scrolled to its end, as for load-more. */
    private static void dragUp(View pullDown, RecyclerView list) {
        // Scrolls to the last row and lets layout settle, then drags from y=400 to y=300 over 100
        // ms: a 100-pixel upward pull at x=100.
        list.scrollToPosition(rowCount(list) - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        pullDown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pullDown.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pullDown.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void incomeListPagesAndStopsAfterTheLast() {
        storeLogin();
        IncomeListActivity screen = start(IncomeListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        View pullDown = screen.findViewById(R.id.pull_down_view);
        waitFor("page 1", () -> rowCount(list) == 20);
        List<JSONObject> income = new ArrayList<>();
        // Keeps S001's income rows in server order, so income.get(i) corresponds to list row i.
        for (JSONObject r : server.table("income").toJavaList(JSONObject.class)) {
            if (r.getString("stationSn").equals("S001")) {
                income.add(r);
            }
        }
        assertEquals(Arrays.asList("租车", income.get(0).getString("time"), "+2.50"), row(list, 0));
        assertEquals(Arrays.asList("收车", income.get(1).getString("time"), "+5.40"), row(list, 1));
        assertEquals(Arrays.asList("提现", income.get(5).getString("time"), "-50.00"), row(list, 5));

        // Page 2 adds 6 rows, giving 26 in total.
        dragUp(pullDown, list);
        waitFor("page 2", () -> rowCount(list) == 26);
        assertEquals(Arrays.asList("平台补贴", income.get(20).getString("time"), "+12.00"), row(list, 20));
        assertEquals(Arrays.asList("提现", income.get(25).getString("time"), "-30.00"), row(list, 25));

        dragUp(pullDown, list);
        // After that shorter second page, another drag must not show the loading text.
        assertFalse("load-more after the last page", texts(pullDown).contains(screen.getString(R.string.listview_loading)));
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void withdraw(WithdrawalActivity screen, String money, String password) {
        ((EditText) screen.findViewById(R.id.withdrawal_money)).setText(money);
        screen.findViewById(R.id.withdrawal_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper has idled, the password dialog is the most recently shown dialog.
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.password_content)).setText(password);
        dialog.findViewById(R.id.password_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String balance(Activity screen) {
        return ((TextView) screen.findViewById(R.id.withdrawal_balance)).getText().toString();
    }

    @Test
    public void withdrawalChecksTheAmountAndThePassword() {
        storeLogin();
        WithdrawalActivity screen = start(WithdrawalActivity.class);
        assertEquals("100.50", balance(screen));
        // These checks come right after idling, with no wait, so the test expects the over-balance
        // and below-0.1 refusals without a server round trip.
        withdraw(screen, "200", "123456");
        assertEquals("提现金额不能大于余额", toast());
        withdraw(screen, "0.05", "123456");
        assertEquals("提现金额需大于0.1元", toast());
        withdraw(screen, "20.5", "000000");
        // The wrong password is refused by the server, so the toast is awaited, and neither the
        // shown nor the stored balance changes.
        waitFor("the refusal", () -> "密码错误".equals(toast()));
        assertEquals("100.50", balance(screen));
        assertEquals(100.5, server.station("S001").getDoubleValue("balance"), 0.001);
    }

    @Test
    public void thePasswordDialogStillClosesAfterTheScreenIsRecreated() {
        storeLogin();
        ActivityController<WithdrawalActivity> controller = Robolectric.buildActivity(WithdrawalActivity.class).setup();
        controller.get().findViewById(R.id.withdrawal_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate replaces the activity while the dialog is open. Afterwards controller.get()
        // returns the new instance, which must hold no PasswordDialog once cancel is clicked.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        latestDialog().findViewById(R.id.password_btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(controller.get(), PasswordDialog.class));
    }

    @Test
    public void withdrawalLowersTheBalanceAndAddsACashOutRecord() throws Exception {
        storeLogin();
        WithdrawalActivity screen = start(WithdrawalActivity.class);
        withdraw(screen, "20.5", "123456");
        // 100.50 minus 20.50 leaves 80.00, checked on screen and, within 0.001, on the server.
        waitFor("the withdrawal", () -> "80.00".equals(balance(screen)));
        assertEquals("提现成功", toast());
        assertEquals(80.0, server.station("S001").getDoubleValue("balance"), 0.001);

        shadowOf(screen).clickMenuItem(R.id.menu_item_cash);
        CashListActivity cash = (CashListActivity) follow(screen);
        RecyclerView list = cash.findViewById(R.id.recyclerview);
        // The new withdrawal comes first in the cash table and in the list of 4 rows. It shows the
        // amount with a ¥ sign and two decimals, then account, time and both identifiers.
        waitFor("the cash-out list", () -> rowCount(list) == 4);
        JSONObject record = server.table("cash").getJSONObject(0);
        assertEquals(Arrays.asList("¥20.50", "wangjg@example.com", record.getString("time"), record.getString("orderId"),
                record.getString("outBizNo")), row(list, 0));
    }

    @Test
    public void aWithdrawalFromTheIncomeListReloadsItOnReturn() throws Exception {
        storeLogin();
        IncomeListActivity incomes = start(IncomeListActivity.class);
        RecyclerView list = incomes.findViewById(R.id.recyclerview);
        waitFor("page 1", () -> rowCount(list) == 20);
        shadowOf(incomes).clickMenuItem(R.id.menu_item_income);
        WithdrawalActivity screen = (WithdrawalActivity) follow(incomes);
        withdraw(screen, "20.5", "123456");
        waitFor("the withdrawal", () -> "80.00".equals(balance(screen)));
        // Finishing alone does not deliver the result under Robolectric. receiveResult passes the
        // withdrawal screen's result code and intent to the income list, which should then reload
        // with the new withdrawal, -20.50, as its top row.
        screen.finish();
        shadowOf(incomes).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        String time = server.table("income").getJSONObject(0).getString("time");
        waitFor("the new row first", () -> Arrays.asList("提现", time, "-20.50").equals(row(list, 0)));
    }

    @Test
    public void changingTheAlipayAccountShowsItAndTheServerHoldsIt() {
        storeLogin();
        WithdrawalActivity screen = start(WithdrawalActivity.class);
        screen.findViewById(R.id.account_box).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.update_account)).setText("zhaomin@example.com");
        ((EditText) dialog.findViewById(R.id.update_password)).setText("123456");
        dialog.findViewById(R.id.update_btn_ok).performClick();
        waitFor("the change", () -> "账号修改成功".equals(toast()));
        assertEquals("zhaomin@example.com", ((TextView) screen.findViewById(R.id.withdrawal_username)).getText().toString());
        // Checks both the label on the screen and the account stored on the server.
        assertEquals("zhaomin@example.com", server.station("S001").getString("alipayAccount"));
    }
}
