package com.rendalio.station;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.common.ActivityStack;
import com.rendalio.station.framework.net.ApiClient;
import com.rendalio.station.framework.widget.rview.HeaderFootAdapter;
import com.rendalio.station.user.account.UserInfo;
import com.rendalio.stationserver.StationServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one station server stand-in on 127.0.0.1 for the whole run (the app's
 * server setting points at it), reset to its seed before each test, and the app's process-wide
 * state cleared as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StationTest {
    protected static StationServer server;

    private static java.lang.Process appProcess;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StationServer.start(0);
            System.setProperty("station.server", server.getRoot());
            // The host's part: Android names the app's process after its package, and Bugly reads that
            // name from /proc/<pid>/cmdline. A process so named (it ends when the run does) stands for it.
            appProcess = new ProcessBuilder("bash", "-c", "exec -a com.rendalio.station cat").start();
        }
        ShadowProcess.setPid((int) appProcess.pid());
    }

    @Before
    public void freshProcess() throws Exception {
        server.reset();
        ActivityStack.INSTANCE.clear();
        ApiClient.resetInstance();
        setStatic("com.rendalio.station.framework.database.GreenDaoUtils", "instance");
        setStatic("com.rendalio.station.framework.AppHelper", "loadingDialog");
        setStatic("com.rendalio.station.framework.UserSession", "userInfo");
        setStatic("com.rendalio.station.framework.common.AppUtils", "toast");
        bindable(FileDownloadService.SeparateProcessService.class);
        bindable(FileDownloadService.SharedMainProcessService.class);
    }

    /** The host's part: Robolectric binds a service only to a binder it is handed, as Android would make it. */
    private static void bindable(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Service service = Robolectric.buildService(type).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(new Intent(app, type)));
    }

    private static void setStatic(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Stores the station's login as the login screen would, from the server's own record. */
    protected static UserInfo storeLogin() {
        UserInfo user = JSON.parseObject(server.station("S001").toJSONString(), UserInfo.class);
        UserSession.setUserInfo(user);
        return user;
    }

    /**
     * Runs the main looper, its clock going on with real time, until the condition holds
     * (network replies and timers arrive on it).
     */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity the given one started last, started in turn. */
    protected static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail(from.getClass().getSimpleName() + " started nothing");
        }
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every visible TextView text under the view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The app's dialog of the given type now added to the activity, or null. */
    protected static <T extends android.app.Fragment> T dialog(Activity activity, Class<T> type) {
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The texts of each content row of a list, as its adapter renders them (headers and footers skipped). */
    protected static List<List<String>> rows(android.support.v7.widget.RecyclerView list) {
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter instanceof HeaderFootAdapter && !((HeaderFootAdapter) adapter).isContentPosition(i)) {
                continue;
            }
            android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(texts(holder.itemView));
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
