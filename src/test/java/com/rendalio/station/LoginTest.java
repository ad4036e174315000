/*
 * Drives the login screen and the splash screen against the base class's test server, and checks
 * what each input leads to. An empty field gives a toast and no dialog. A wrong password gives an
 * alert and leaves the session empty. A matching password finishes the screen, starts MainActivity
 * and fills the session from the server's station record. Splash re-login needs storeLogin to save
 * credentials first, and it follows whatever the test writes into the station record just before
 * the screen starts.
 */
package com.rendalio.station;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.EditText;

import com.rendalio.station.base.RegisterActivity;
import com.rendalio.station.base.SplashActivity;
import com.rendalio.station.base.TestActivity;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.dialog.AlertDialogFragment;
import com.rendalio.station.main.MainActivity;
import com.rendalio.station.user.LoginActivity;
import com.rendalio.station.user.account.UserInfo;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen and the splash re-login (AppStart covers the plain start paths). */
public class LoginTest extends StationTest {

    /**
     * Both fields are set before the click, so the click handler reads the values given here; an
     * empty string leaves a field blank for the empty-field checks.
     */
    private static void login(Activity login, String sn, String password) {
        ((EditText) login.findViewById(R.id.login_sn_et)).setText(sn);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void emptyFieldsAreRefusedWithoutARequest() {
        LoginActivity login = start(LoginActivity.class);
        // The password is valid here, so only the blank account can cause this toast.
        login(login, "", "123456");
        assertEquals("请输入账号~", toast());
        // The same screen gets a valid account with a blank password, which brings up the second
        // toast.
        login(login, "S001", "");
        assertEquals("请输入密码~", toast());
        // a request would show the loading dialog and then the failure alert
        shadowOf(Looper.getMainLooper()).idle();
        // The looper was idled first, so a null dialog means nothing was posted, not that
        // something was still queued.
        assertNull(dialog(login, DialogFragment.class));
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordAlertsThenRightOneOpensMainWithServerStation() {
        // The session must later carry this name, which shows that the station data comes from the
        // server's reply.
        server.station("S001").put("name", "北门租车站");
        LoginActivity login = start(LoginActivity.class);
        // 654321 differs from 123456, the password that succeeds below, so the server refuses it.
        login(login, "S001", "654321");
        // The reply is asynchronous, so waitFor polls until the alert is attached instead of
        // reading it at once.
        waitFor("the failure alert", () -> dialog(login, AlertDialogFragment.class) != null);
        List<String> alert = texts(dialog(login, AlertDialogFragment.class).getView());
        assertTrue(alert.toString(), alert.contains("登录失败") && alert.contains("账号或密码错误"));
        assertFalse(login.isFinishing());
        assertNull(UserSession.getUserInfo());

        // The same activity takes the second attempt, which shows a failed login leaves the screen
        // usable.
        login(login, "S001", "123456");
        // Finishing marks the moment the reply has arrived and the screen has handed over.
        waitFor("the login reply", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        UserInfo user = UserSession.getUserInfo();
        assertEquals("S001", user.getSn());
        assertEquals("北门租车站", user.getName());
        // The id is read from the server record, so this check holds whatever id the server
        // assigns.
        assertEquals(server.station("S001").getString("id"), user.getId());
    }

    @Test
    public void splashReLogsInAgainstTheServer() throws Exception {
        // Saves credentials the way a previous login would, so SplashActivity has something to
        // re-login with.
        storeLogin();
        server.station("S001").put("name", "北门租车站");
        SplashActivity splash = start(SplashActivity.class);
        waitFor("the re-login", splash::isFinishing);
        // follow returns the activity the splash started; the name check below shows the session
        // was filled from the server's reply.
        assertEquals(MainActivity.class, follow(splash).getClass());
        assertEquals("北门租车站", UserSession.getUserInfo().getName());

        // the stored password no longer holds on the server: back to the login screen
        server.station("S001").put("password", "0000");
        // A new SplashActivity reads the same stored credentials, which the changed password now
        // makes fail.
        SplashActivity again = start(SplashActivity.class);
        waitFor("the refused re-login", again::isFinishing);
        assertEquals(LoginActivity.class, follow(again).getClass());
    }

    @Test
    public void registerAndTestScreensOpen() {
        RegisterActivity register = start(RegisterActivity.class);
        assertFalse(register.isFinishing());
        TestActivity test = start(TestActivity.class);
        // The test screen's content must hold exactly one text, "Test".
        assertEquals("[Test]", texts(test.findViewById(android.R.id.content)).toString());
        // The flag is tested bitwise because other window flags may be set alongside it.
        assertTrue((test.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
    }
}
