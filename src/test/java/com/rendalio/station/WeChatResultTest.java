/*
 * Starts each WeChat callback screen with an intent shaped like WeChat's reply, then checks that
 * the screen finishes, what it toasts and what it broadcasts. reply builds the intent and asserts
 * the finish. broadcasts reads every intent the Robolectric application has sent during the test,
 * and the list is never cleared between replies, so lastBroadcast is always the newest and any
 * count includes earlier replies.
 */
package com.rendalio.station;

import android.app.Activity;
import android.content.Intent;

import com.rendalio.station.wxapi.WXEntryActivity;
import com.rendalio.station.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WeChat result screens, each started with an intent such as WeChat sends back. */
public class WeChatResultTest extends StationTest {

    /** Starts the screen with a WeChat response of the given command type and code; it must finish. */
    private static Activity reply(Class<? extends Activity> type, int command, int code, String authCode) {
        // The extras use the WeChat SDK's response bundle keys. Command 1 is an auth reply, 2 a
        // share and 5 a pay; codes 0, -1, -2 and -4 mean success, general error, user cancel and
        // denial.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("_wxapi_command_type", command)
                .putExtra("_wxapi_baseresp_errcode", code)
                .putExtra("_wxapi_sendauth_resp_token", authCode);
        Activity activity = start(type, intent);
        assertTrue(type.getSimpleName() + " finishes", activity.isFinishing());
        return activity;
    }

    private static List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    private static Intent lastBroadcast() {
        // Throws IndexOutOfBoundsException when nothing has been broadcast yet.
        return broadcasts().get(broadcasts().size() - 1);
    }

    @Test
    public void shareResultBroadcastsItsCodeAndToasts() {
        reply(WXEntryActivity.class, 2, 0, null);
        assertEquals("分享成功！", toast());
        assertEquals("com.rendalio.user.after_weixin_SHARE_finish", lastBroadcast().getAction());
        // The default 99 makes a missing extra fail the check instead of reading as 0.
        assertEquals(0, lastBroadcast().getIntExtra("weixin_code", 99));

        reply(WXEntryActivity.class, 2, -2, null);
        assertEquals("分享取消！", toast());
        assertEquals(-2, lastBroadcast().getIntExtra("weixin_code", 99));
    }

    @Test
    public void authResultBroadcastsTheAuthCodeOrToastsTheRefusal() {
        Activity activity = reply(WXEntryActivity.class, 1, 0, "AUTH-CODE-1");
        assertEquals("com.rendalio.user.after_weixin_auth_finish", lastBroadcast().getAction());
        assertEquals("AUTH-CODE-1", lastBroadcast().getStringExtra("weixin_code"));
        // The auth broadcast is limited to the app's own package.
        assertEquals(activity.getPackageName(), lastBroadcast().getPackage());

        reply(WXEntryActivity.class, 1, -4, null);
        assertEquals(activity.getString(R.string.auth_rejected), toast());
        reply(WXEntryActivity.class, 1, -2, null);
        assertEquals(activity.getString(R.string.auth_canceled), toast());
        // Three auth replies give one broadcast, since only the success with code 0 sends one.
        assertEquals("no broadcast for a refused sign-in", 1, broadcasts().size());
    }

    @Test
    public void payResultToastsEachCodeAndBroadcastsOnlySuccess() {
        reply(WXPayEntryActivity.class, 5, -1, null);
        assertEquals("系统支付异常", toast());
        reply(WXPayEntryActivity.class, 5, -2, null);
        assertEquals("支付已取消", toast());
        // Neither failed payment broadcasts, so the list is still empty from the start of the
        // test.
        assertTrue(broadcasts().isEmpty());

        reply(WXPayEntryActivity.class, 5, 0, null);
        assertEquals("支付成功", toast());
        assertEquals("com.rendalio.user.after_weixin_pay_finish", lastBroadcast().getAction());
    }
}
