/*
 * Covers the 我的 tab of the main screen, its rows and log-out, and the password change screen.
 * meTab selects tab 2 and takes the RecyclerView from the attached MeFragment. row and dialogWith
 * find a view or a dialog by a shown text, so the checks depend on the exact strings. The password
 * test goes from the change screen through the success alert to the login screen, then shows with
 * two logins that only the new password works.
 */
package com.rendalio.station;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.main.MainActivity;
import com.rendalio.station.main.MeFragment;
import com.rendalio.station.sys.AboutActivity;
import com.rendalio.station.sys.ManualListActivity;
import com.rendalio.station.user.ChangePasswordActivity;
import com.rendalio.station.user.LoginActivity;
import com.rendalio.station.user.UserInfoActivity;
import com.rendalio.station.user.cash.IncomeListActivity;
import com.rendalio.station.user.repair.RepairActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab: its header and rows, the password change and the log-out. */
@Config(qualifiers = "h1200dp")
public class MeTabTest extends StationTest {

    /** The laid-out row of the list that shows the text. */
    static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, so a row off screen is not found; the tall
        // qualifier keeps all rows laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every shown text, which helps to read a miss.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The showing dialog whose texts include the text, or null. */
    static Dialog dialogWith(String text) {
        // Every dialog shown during the test is searched, and isShowing skips those already
        // dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    private static RecyclerView meTab(MainActivity main) {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        // A short idle lets the tab switch and the fragment's layout finish before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    @Test
    public void tabShowsTheStationAndEachRowOpensItsScreen() {
        storeLogin();
        MainActivity main = start(MainActivity.class);
        RecyclerView list = meTab(main);
        // Exact order and texts of the rows; the header joins the station name and its number.
        assertEquals(Arrays.asList("东门租车站(S001)", "我的收益", "报修记录", "修改密码", "使用说明", "关于", "退出"), texts(list));
        ImageView head = row(list, "东门租车站(S001)").findViewById(R.id.user_image);
        // The header image must come from the default head-image drawable.
        assertEquals(R.drawable.icon_defualt_headimage, shadowOf(head.getDrawable()).getCreatedFromResId());

        // Pairs each row's text with the activity its tap must start; 退出 is checked separately
        // below.
        Object[][] targets = {{"东门租车站(S001)", UserInfoActivity.class}, {"我的收益", IncomeListActivity.class},
                {"报修记录", RepairActivity.class}, {"修改密码", ChangePasswordActivity.class},
                {"使用说明", ManualListActivity.class}, {"关于", AboutActivity.class}};
        for (Object[] target : targets) {
            row(list, (String) target[0]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each turn of the loop
            // reads only what its own click started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(target[0].toString(), ((Class<?>) target[1]).getName(), next.getComponent().getClassName());
        }

        // Log-out is clicked on the row's exit view. It must empty the session, finish the screen
        // and start LoginActivity.
        row(list, "退出").findViewById(R.id.menu_exit).performClick();
        assertNull(UserSession.getUserInfo());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills the old, new and repeated password, then submits.
     */
    private static void changePassword(Activity screen, String old, String pass, String again) {
        ((EditText) screen.findViewById(R.id.old_passs)).setText(old);
        ((EditText) screen.findViewById(R.id.new_pass)).setText(pass);
        ((EditText) screen.findViewById(R.id.new_pass2)).setText(again);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    private static void login(Activity login, String password) {
        ((EditText) login.findViewById(R.id.login_sn_et)).setText("S001");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void passwordChangeLogsOutAndOnlyTheNewPasswordLogsIn() throws Exception {
        storeLogin();
        ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        // The repeat differs by one character, so the screen refuses with a toast.
        changePassword(screen, "123456", "abc123", "abc124");
        assertEquals("两次密码输入不一致~", toast());

        changePassword(screen, "123456", "abc123", "abc123");
        // Once the success alert shows, the session must already be empty.
        waitFor("the changed alert", () -> dialogWith("密码修改成功，请重新登录") != null);
        assertNull(UserSession.getUserInfo());
        // Tapping the alert's OK leads to the login screen, which follow returns.
        dialogWith("密码修改成功，请重新登录").findViewById(R.id.alert_btn_ok).performClick();
        Activity login = follow(screen);
        assertEquals(LoginActivity.class, login.getClass());

        // After the change the old password is refused, and then the new one logs in and
        // MainActivity follows.
        login(login, "123456");
        waitFor("the refusal", () -> dialogWith("账号或密码错误") != null);
        login(login, "abc123");
        waitFor("the login", login::isFinishing);
        assertEquals(MainActivity.class, follow(login).getClass());
    }
}
