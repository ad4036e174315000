/*
 * Exercises the main screen after a stored login: its tabs, toolbar title and menu, the
 * permission-denied dialogs, the double back press and, above all, the task list that pushed rent
 * and return requests fill. Requests arrive through push, which builds the JSON message and hands
 * it to PushManager. serverApply seeds or looks up rows in the server's applies table, so that
 * accepting or refusing a card has a row to update. The cards, card, press and tip helpers find a
 * card by its exact title inside TaskFragment's RecyclerView. The tall screen qualifier lets every
 * card of a test lay out at once.
 */
package com.rendalio.station;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.igexin.sdk.PushManager;
import com.rendalio.station.framework.database.ApplyBikeInfo;
import com.rendalio.station.framework.database.GreenDaoUtils;
import com.rendalio.station.framework.dialog.AlertDialogFragment;
import com.rendalio.station.framework.dialog.ConfirmDialogFragment;
import com.rendalio.station.main.MainActivity;
import com.rendalio.station.main.TaskFragment;
import com.rendalio.station.message.MessageActivity;
import com.rendalio.station.message.RefuseDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs and the task list of pushed rent and return requests. */
@Config(qualifiers = "w400dp-h4000dp")
public class MainTaskTest extends StationTest {
    /**
     * Ids shared between pushes and server rows in several tests; the code only compares them as
     * strings.
     */
    private static final String RENT = "84e951fb5bd3bc8e4613dc10c6478501", TRIP = "a53bc25739d79b2bbbc80bdcff51c449";
    /**
     * Incremented before each push, so consecutive pushes carry different sIds.
     */
    private static long sId;

    /** Hands the push stand-in a request as the server pushes it (fields as broadcastReceiver reads them). */
    private static void push(String action, String applyId, String tripId, String user, String bike, long time) {
        JSONObject p = new JSONObject();
        p.put("action", action);
        p.put("sId", ++sId);
        p.put("applyId", applyId);
        p.put("tripId", tripId);
        p.put("userName", user);
        p.put("bikeSn", bike);
        p.put("time", time);
        // Every push carries these same rider details besides the ones passed in, so card checks
        // can look for fixed texts such as 山地车 and 头盔.
        p.put("loginName", "13900000100");
        p.put("bikeType", "山地车");
        p.put("groupType", "2");
        p.put("attachmentNames", "头盔");
        p.put("damageInfo", "刹车坏");
        p.put("damageFee", 12.5);
        p.put("hours", 3);
        p.put("returnFee", 20);
        // The result of deliver is asserted true, so a rejected delivery fails at this call rather
        // than at a later wait.
        assertTrue(PushManager.getInstance().deliver(RuntimeEnvironment.getApplication(), p.toJSONString().getBytes()));
    }

    /** A pending apply on the server, as a rider's request would leave it. */
    private static void serverApply(String applyId, String tripId, String type, String state) {
        // Only these fields are set. The tests pass "1" for a pending apply, and accepting or
        // refusing later turns it into "2" or "3".
        JSONObject a = new JSONObject();
        a.put("applyId", applyId);
        a.put("tripId", tripId);
        a.put("type", type);
        a.put("state", state);
        a.put("stationSn", "S001");
        // Rows added here are the ones the lookup below reads back after an accept or a refusal.
        server.table("applies").add(a);
    }

    /**
     * Linear search that returns the first row whose field equals value, or null. Because the call
     * is value.equals, a row without the key never matches.
     */
    private static JSONObject serverApply(String key, String value) {
        for (Object o : server.table("applies")) {
            if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    /**
     * Stores the login before starting, so MainActivity opens as a logged-in station.
     */
    private static MainActivity main() {
        storeLogin();
        return start(MainActivity.class);
    }

    /** The task list's cards, by title. */
    private static List<View> cards(MainActivity main) {
        // Searches all attached fragments for the task tab instead of assuming its position.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskFragment) {
                ViewGroup list = f.getView().findViewById(R.id.recyclerview);
                List<View> out = new ArrayList<>();
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Only children that have a task title count as cards; the list's other
                    // children are skipped.
                    if (list.getChildAt(i).findViewById(R.id.task_title) != null) out.add(list.getChildAt(i));
                }
                return out;
            }
        }
        // Fails the test when no TaskFragment is attached.
        throw new AssertionError("no task tab");
    }

    private static View card(MainActivity main, String title) {
        for (View c : cards(main)) {
            // Titles must match exactly. With no match the result is null, and press and tip then
            // throw on it.
            if (((TextView) c.findViewById(R.id.task_title)).getText().toString().equals(title)) return c;
        }
        return null;
    }

    /** Clicks a card's button, which must be on screen, as a manager's tap needs it. */
    private static void press(MainActivity main, String title, int button) {
        View b = card(main, title).findViewById(button);
        // isShown also needs every ancestor to be visible, so a button that the card's state hides
        // fails here, naming the card.
        assertTrue(title + ": the button is hidden", b.isShown());
        b.performClick();
    }

    private static String tip(MainActivity main, String title) {
        TextView tip = card(main, title).findViewById(R.id.message_tip);
        // A hidden tip reads as "", so an empty string means the card shows no outcome yet.
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : "";
    }

    private static List<ApplyBikeInfo> stored() {
        // Every row of the local request table, read from the database through the DAO.
        return GreenDaoUtils.getInstance().getDaoSession().getApplyBikeInfoDao().loadAll();
    }

    @Test
    public void deniedPermissionsWarnAndTheConfirmDialogOpensTheSettings() {
        MainActivity main = main();
        // The request code and one denied permission are handed straight to the callback, as after
        // a system denial.
        main.onRequestPermissionsResult(2020, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // Idling lets the dialogs that the callback posts attach before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(dialog(main, AlertDialogFragment.class).getView()).contains("缺少必要权限，将造成软件无法使用"));
        ConfirmDialogFragment confirm = dialog(main, ConfirmDialogFragment.class);
        // Its message asks for 确定 to reach the settings; 确定 does, and closes the dialog.
        assertTrue(texts(confirm.getView()).get(1).contains("请单击【确定】按钮前往设置中心"));
        // The 确定 label is on the view with the cancel id, so the test finds it by that id and
        // checks its text.
        TextView settings = confirm.getView().findViewById(R.id.confirm_btn_cancel);
        assertEquals("确定", settings.getText().toString());
        settings.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent's action shows that the app-details settings screen was requested.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(dialog(main, ConfirmDialogFragment.class));
    }

    @Test
    public void tabsTitlesMenuAndDoubleBack() {
        MainActivity main = main();
        // The push SDK's client id for this activity must reach the station's server record; the
        // upload is asynchronous, so waitFor polls.
        String cid = PushManager.getInstance().getClientid(main);
        waitFor("the push client id on the server", () -> cid.equals(server.station("S001").getString("getuiCid")));
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        Menu menu = ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        TextView title = main.findViewById(R.id.tv_toolbar_title);
        // On tab 1 the toolbar shows the station's name and the message menu item is hidden; going
        // back to tab 0 shows the item again.
        bar.selectTab(1);
        assertEquals("东门租车站", title.getText().toString());
        assertFalse(menu.findItem(R.id.menu_item_message).isVisible());
        bar.selectTab(2);
        assertEquals("我的", title.getText().toString());
        bar.selectTab(0);
        assertEquals("任务", title.getText().toString());
        assertTrue(menu.findItem(R.id.menu_item_message).isVisible());
        // Fires the menu item as a tap would; MessageActivity must be the next activity started.
        menu.performIdentifierAction(R.id.menu_item_message, 0);
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a phone's uptime is far past the two seconds the check measures from
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // With more than two seconds of uptime behind it, this first press only warns with a
        // toast.
        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        // Another 2.5 s passes, so the next press again counts as a first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        main.onBackPressed();
        assertFalse("a press after two seconds only warns again", main.isFinishing());
        // This press comes right after the previous one, within two seconds, so it finishes the
        // activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushedRequestsAreListedNotifiedAndKept() throws Exception {
        // The user is logged in but no activity is started, so this push arrives with the main
        // screen not in front and a notification is posted.
        storeLogin();
        long now = System.currentTimeMillis();
        push("applyBike", RENT, "", "张伟", "A1001", now);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // The single push produces exactly one notification.
        assertEquals(1, shown.size());
        assertEquals("张伟请求租A1001号单车", shadowOf(shown.get(0)).getContentText().toString());
        // The notifications are cleared, so the check below that no new one appears starts from
        // none.
        nm.cancelAll();

        MainActivity main = start(MainActivity.class);
        // the notification opens SplashActivity, whose MainActivity must be this one brought back, not a second
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(main.getComponentName(), 0).launchMode);
        push("applyBike", "rent-2", "", "陈静", "B2003", now);
        push("requestEndTravel", "", TRIP, "李娜", "A1002", now);
        // The first push was delivered before this screen started, so three cards means the stored
        // request was loaded alongside the two new ones.
        waitFor("three cards", () -> cards(main).size() == 3);
        assertTrue("no notification while the main screen is in front", shadowOf(nm).getAllNotifications().isEmpty());
        List<String> rent = texts(card(main, "张伟请求租借A1001号单车"));
        // Group type "2" must read 学生团队; the other texts come from push's fixed fields.
        assertTrue(rent.toString(), rent.containsAll(List.of("骑友姓名", "张伟", "手机号码", "13900000100", "单车型号", "山地车", "租车方式", "学生团队", "自选配件", "头盔")));
        // Rent cards have no damage section.
        assertFalse(rent.contains("车损情况"));
        List<String> back = texts(card(main, "李娜请求归还A1002号单车"));
        // Fees show two decimals, 12.5 as 12.50元 and 20 as 20.00元, and hours show with 小时.
        assertTrue(back.toString(), back.containsAll(List.of("车损情况", "刹车坏", "同意扣费", "12.50元", "用车时长", "3小时", "还车费用", "20.00元")));

        // Clears the database helper's static instance by reflection, so the next activity opens a
        // new session and its cards must come from the stored rows.
        Field session = GreenDaoUtils.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        MainActivity again = start(MainActivity.class);
        waitFor("the kept cards", () -> cards(again).size() == 3);
        assertNotNull(card(again, "陈静请求租借B2003号单车"));
    }

    @Test
    public void acceptAndRefuseReachTheServer() {
        // Seeds pending rows for rent-2 and trip-2 so that refusing them has server rows to
        // update. Type "1" is rent and "2" is return, as the history labels read them.
        serverApply("rent-2", "", "1", "1");
        serverApply("ret-2", "trip-2", "2", "1");
        MainActivity main = main();
        long now = System.currentTimeMillis();
        push("applyBike", RENT, "", "张伟", "A1001", now);
        push("applyBike", "rent-2", "", "陈静", "B2003", now);
        push("requestEndTravel", "", TRIP, "李娜", "A1002", now);
        push("requestEndTravel", "", "trip-2", "杨帆", "A1003", now);
        push("applyBike", "d3f6c956b31a66b7847c1b73e8f3b9b6", "", "王芳", "B2001", now);
        // All five pushes must be listed before anything is pressed.
        waitFor("five cards", () -> cards(main).size() == 5);
        TextView countdown = card(main, "张伟请求租借A1001号单车").findViewById(R.id.timeout_tv);
        // The rent card's countdown shows digits followed by 秒.
        assertTrue("the rent card's countdown", countdown.isShown() && countdown.getText().toString().matches("\\d+秒"));

        // the server has already settled this one: its answer is shown and the request stays open
        press(main, "王芳请求租借B2001号单车", R.id.task_agree);
        waitFor("the server's refusal", () -> "该申请已处理".equals(toast()));
        // The server's refusal leaves the card without a tip.
        assertEquals("", tip(main, "王芳请求租借B2001号单车"));

        press(main, "张伟请求租借A1001号单车", R.id.task_agree);
        waitFor("rented", () -> "已租车".equals(tip(main, "张伟请求租借A1001号单车")));
        // Accepting a rent sets the server row's state to "2".
        assertEquals("2", serverApply("applyId", RENT).getString("state"));
        press(main, "李娜请求归还A1002号单车", R.id.task_agree);
        waitFor("received", () -> "已收车".equals(tip(main, "李娜请求归还A1002号单车")));
        // The accepted return is checked through a fixed apply id in the server table.
        assertEquals("2", serverApply("applyId", "b3be574e76c270d7e6dcf22556b01ffa").getString("state"));

        refuse(main, "陈静请求租借B2003号单车", "车已坏");
        // A refusal sets state "3" and stores the reason typed in the dialog.
        assertEquals("3", serverApply("applyId", "rent-2").getString("state"));
        assertEquals("车已坏", serverApply("applyId", "rent-2").getString("reason"));
        refuse(main, "杨帆请求归还A1003号单车", "未到站");
        assertEquals("3", serverApply("applyId", "ret-2").getString("state"));
    }

    private static void refuse(MainActivity main, String title, String reason) {
        // Opens the refuse dialog from the card; idling lets the dialog attach before it is looked
        // up.
        press(main, title, R.id.task_refuse);
        shadowOf(Looper.getMainLooper()).idle();
        RefuseDialog dialog = dialog(main, RefuseDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.refuse_et)).setText(reason);
        // Submits the typed reason. The wait needs both the 已拒绝 tip and the closed dialog.
        dialog.getView().findViewById(R.id.refuse_btn).performClick();
        waitFor("refused", () -> "已拒绝".equals(tip(main, title)) && dialog(main, RefuseDialog.class) == null);
    }

    @Test
    public void expiredAndTimedOutRequests() {
        MainActivity main = main();
        long now = System.currentTimeMillis();
        // The return request is pushed as 57 s old, so it crosses one minute about 3 s later; the
        // 3.5 s wait below gives 57000 + 3500 = 60500 ms, past 60000.
        push("requestEndTravel", "", TRIP, "李娜", "A1002", now - 57000);
        push("applyBike", RENT, "", "张伟", "A1001", now);
        push("applyBike", "rent-2", "", "陈静", "B2003", now);
        waitFor("three cards", () -> cards(main).size() == 3);

        // the return request passes its minute while listed
        waitFor("a minute since the return request", () -> System.currentTimeMillis() > now + 3500);
        // Accepting after expiry only toasts and marks the card 已超时.
        press(main, "李娜请求归还A1002号单车", R.id.task_agree);
        assertEquals("订单已失效", toast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已超时", tip(main, "李娜请求归还A1002号单车"));
        // The server row keeps state "1", so the expired accept changed nothing there.
        assertEquals("1", serverApply("tripId", TRIP).getString("state"));

        // The applytimeout push names only a bike, B2003, whose rent card must go.
        JSONObject timeout = new JSONObject();
        timeout.put("action", "applytimeout");
        timeout.put("bikeSn", "B2003");
        PushManager.getInstance().deliver(RuntimeEnvironment.getApplication(), timeout.toJSONString().getBytes());
        // The wait requires a single card to remain, the A1001 rent request.
        waitFor("only the timed-out rent request gone", () -> cards(main).size() == 1 && card(main, "张伟请求租借A1001号单车") != null);
        for (ApplyBikeInfo row : stored()) {
            // In the stored rows, A1001 keeps state 0 and every other row has -1.
            assertEquals(row.getBikeSn(), row.getBikeSn().equals("A1001") ? 0 : -1, row.getState());
        }
    }
}
