/*
 * Checks the manual list screen against the server's manuals table. The first page must show 20
 * titles, an upward drag at the end loads the second page, and a tapped item opens the manual page
 * with its content. It also covers an empty table and a load that times out. Expected titles are
 * the server rows of type "10" in table order, so the list must keep that order. The manual page
 * loads a bundled HTML file and then passes the content through a JavaScript call, which the test
 * pulls out with a regex.
 */
package com.rendalio.station;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.rendalio.station.framework.widget.LoadingDialog;
import com.rendalio.station.framework.widget.MyRecyclerView;
import com.rendalio.station.framework.widget.PullDownListView;
import com.rendalio.station.sys.ManualActivity;
import com.rendalio.station.sys.ManualListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manual list and one manual page, the list's empty view and the loading timeout. */
public class ManualTest extends StationTest {

    @Test
    public void listShowsTitlesPagesAndOpensOneManual() throws Exception {
        // Each title is wrapped in its own list, to match the per-row text lists compared below.
        List<List<String>> titles = new ArrayList<>();
        List<JSONObject> manuals = new ArrayList<>();
        for (Object o : server.table("manuals")) {
            if ("10".equals(((JSONObject) o).getString("type"))) {
                manuals.add((JSONObject) o);
                titles.add(Collections.singletonList(((JSONObject) o).getString("title")));
            }
        }
        ManualListActivity activity = start(ManualListActivity.class);
        MyRecyclerView list = activity.findViewById(R.id.recyclerview);
        // A full first page is 20 rows; the wait also covers the adapter not being set yet.
        waitFor("page 1", () -> list.getAdapter() != null && rows(list).size() == 20);
        assertEquals(titles.subList(0, 20), rows(list));

        // Scrolling to the page's last row lets the drag act at the end of the list.
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        // The upward drag asks for the next page, after which every type-"10" manual must be
        // listed.
        dragUp(activity.findViewById(R.id.pull_down_view));
        waitFor("page 2", () -> rows(list).size() == titles.size());
        assertEquals(titles, rows(list));

        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is opened, so the page must show the second manual's title and content.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ManualActivity page = (ManualActivity) follow(activity);
        assertTrue(texts(page.findViewById(R.id.toolbar)).contains(manuals.get(1).getString("title")));
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("file:///android_asset/html/index.html", shadow.getLastLoadedUrl());
        // Finishing the page load by hand through the client makes the activity evaluate its
        // showMain call.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        // Captures showMain's first quoted argument; the pattern stops at the first quote, so the
        // encoded argument must contain none.
        Matcher call = Pattern.compile("showMain\\('([^']*)',").matcher(shadow.getLastEvaluatedJavascript());
        assertTrue(shadow.getLastEvaluatedJavascript(), call.find());
        // The page decodes the argument twice (html/index.html).
        assertEquals(manuals.get(1).getString("content"), Uri.decode(Uri.decode(call.group(1))));
    }

    @Test
    public void emptyListShowsTheEmptyViewAndLoadingTimesOutQuietly() {
        // With the table emptied, the list must end up showing its empty view.
        server.table("manuals").clear();
        ManualListActivity activity;
        synchronized (server) {
            // The server answers nothing until this block ends; the loading dialog closes itself after 30 s.
            activity = start(ManualListActivity.class);
            assertNotNull(dialog(activity, LoadingDialog.class));
            // 31 s of simulated time is just past the dialog's 30 s limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertNull(dialog(activity, LoadingDialog.class));
        }
        // A final copy for the lambda, because activity is assigned inside the block.
        ManualListActivity list = activity;
        waitFor("the empty view", () -> texts(list.getWindow().getDecorView()).contains("没有数据"));
    }

    /** A finger drag upwards on the list. */
    private static void dragUp(PullDownListView view) {
        // All three events share the down time t. The pointer moves from y 400 to y 250, a 150 px
        // upward drag over 100 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 250, 0));
    }
}
