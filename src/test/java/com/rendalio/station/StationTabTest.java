/*
 * Robolectric tests of the main screen's station tab. A tall screen keeps every grid row attached,
 * so the helpers can find them among the list's children. The openStationTab helper logs in,
 * selects tab 1 and keeps the store fragment's list in a field that the cell and colour helpers
 * read. The tests check the station header and bikes grouped by type, a failed picture load, the
 * station web page's remarks, and the repair report from a bike tap through to the server's new
 * record.
 */
package com.rendalio.station;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.rendalio.station.base.WebViewActivity;
import com.rendalio.station.main.MainActivity;
import com.rendalio.station.main.StoreFragment;
import com.rendalio.station.manage.RepairActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLDecoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 站点 tab: the station header, its bikes by type, the station page and the repair report. */
@Config(qualifiers = "h1600dp") // a screen tall enough to lay out the whole grid
public class StationTabTest extends StationTest {
    /**
     * Both fields are set by openStationTab; the other helpers assume it ran first.
     */
    private MainActivity main;
    private RecyclerView bikes;

    /** Logs in, starts the main screen and opens tab 1 until the station's bikes show. */
    private void openStationTab() {
        storeLogin();
        main = start(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        // If no StoreFragment is attached, bikes stays null and the later helpers fail.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreFragment) {
                bikes = f.getView().findViewById(R.id.recyclerview);
            }
        }
        waitFor("the bike list", () -> cell("A1001") != null);
    }

    /** The grid row (header, title or bike cell) showing the text, or null. */
    private View cell(String text) {
        // Only attached children are scanned, so a row scrolled out of layout is not found; the
        // first matching row is returned.
        for (int i = 0; i < bikes.getChildCount(); i++) {
            if (texts(bikes.getChildAt(i)).contains(text)) {
                return bikes.getChildAt(i);
            }
        }
        return null;
    }

    /** The repair screen the main screen started for a result since last asked, or null. */
    private ShadowActivity.IntentForResult repairOpened() {
        // Drains every start-for-result queued since the last call and keeps the last repair one,
        // so the next call sees only new starts.
        ShadowActivity.IntentForResult next, found = null;
        while ((next = shadowOf(main).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(RepairActivity.class.getName())) {
                found = next;
            }
        }
        return found;
    }

    /** Whether the bike's cell shows usable (green icon, primary-colour number); icon and colour must agree. */
    private boolean isGreen(String sn) {
        View cell = cell(sn);
        // The number's colour and the icon's resource must tell the same story, or the assertion
        // fails before any result is returned.
        int color = ((TextView) cell.findViewById(R.id.bike_sn)).getCurrentTextColor();
        int icon = shadowOf(((ImageView) cell.findViewById(R.id.bike_iv)).getDrawable()).getCreatedFromResId();
        assertEquals(color == ContextCompat.getColor(main, R.color.colorPrimary), icon == R.drawable.icon_bike_green);
        return icon == R.drawable.icon_bike_green;
    }

    @Test
    public void showsTheStationAndItsBikesByType() {
        openStationTab();
        List<String> shown = texts(bikes);
        assertTrue(shown.toString(), shown.contains("13800001234"));
        String info = ((TextView) bikes.findViewById(R.id.station_info)).getText().toString();
        // The header's info text must contain both amounts, formatted to two decimals.
        assertTrue(info, info.contains("2.00") && info.contains("5.00"));

        // Each type's title cell reads name, count in brackets, then price per unit.
        assertEquals(List.of("山地车", "（3辆）", "[3.0元/小时]"), texts(cell("山地车")));
        assertEquals(List.of("公路车", "（3辆）", "[25.0元/天]"), texts(cell("公路车")));
        // A bike in state 2 gets no cell at all.
        assertNull("a bike in state 2 is left out", cell("A1004"));
        assertTrue(isGreen("A1001") && isGreen("B2003"));
        assertFalse("a bike under repair is grey", isGreen("A1003"));
    }

    @Test
    public void aStationPictureThatFailsToLoadKeepsItsScaleType() {
        // Points the station picture at a file the server does not have, so the load fails.
        server.station("S001").put("img", server.getRoot() + "/files/none.png");
        openStationTab();
        ImageView picture = bikes.findViewById(R.id.store_iv);
        // The picture's scale type must be center-crop once the load has failed.
        waitFor("the failed load", () -> picture.getScaleType() == ImageView.ScaleType.CENTER_CROP);
    }

    @Test
    public void moreOpensTheStationPageWithItsRemarks() throws Exception {
        openStationTab();
        cell("13800001234").findViewById(R.id.station_more).performClick();
        // Starts whatever the main screen started last, which must be the web page.
        Activity page = follow(main);
        assertEquals(WebViewActivity.class, page.getClass());
        JSONObject station = server.station("S001");
        assertEquals(station.getString("name"), ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());

        WebView web = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("file:///android_asset/html/index.html", shadow.getLastLoadedUrl());
        // The shadow web view loads nothing, so the page-finished callback is called by hand; it
        // is what makes the app evaluate the page's script.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        String js = shadow.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("showMain('"));
        // 10 is the length of "showMain('", so this cuts out the first argument, up to the first
        // "','".
        String content = js.substring(10, js.indexOf("','"));
        // the page decodes it twice (asset html/index.html)
        assertEquals(station.getString("remarks"), URLDecoder.decode(URLDecoder.decode(content, "UTF-8"), "UTF-8"));
    }

    @Test
    public void repairReportSendsTheTickedPartsAndGreysTheBike() throws Exception {
        openStationTab();
        cell("A1001").performClick();
        ShadowActivity.IntentForResult opened = repairOpened();
        // Only the low 16 bits are compared, because a request started from a fragment also
        // carries the fragment's index above them; for example, 100 | (n << 16) masks back to 100.
        assertEquals(100, opened.requestCode & 0xffff);

        RepairActivity repair = start(RepairActivity.class, opened.intent);
        assertEquals("A1001", ((TextView) repair.findViewById(R.id.bike_no)).getText().toString());
        // Submitting with no part ticked shows a toast and keeps the screen open.
        repair.findViewById(R.id.submit).performClick();
        assertEquals("请选择报修内容", toast());
        assertFalse(repair.isFinishing());

        RecyclerView parts = repair.findViewById(R.id.recyclerview);
        // Ticks each part by clicking every row whose texts contain its name.
        for (String part : new String[]{"轮胎", "车把"}) {
            for (int i = 0; i < parts.getChildCount(); i++) {
                if (texts(parts.getChildAt(i)).contains(part)) {
                    parts.getChildAt(i).performClick();
                }
            }
        }
        ((EditText) repair.findViewById(R.id.remark)).setText("链条异响");
        repair.findViewById(R.id.submit).performClick();
        assertTrue(repair.isFinishing());
        assertEquals(100, shadowOf(repair).getResultCode());

        int before = server.table("repairs").size();
        // The main screen receives the result only when it is handed over here; the test then
        // expects it to send the report and grey the bike.
        shadowOf(main).receiveResult(opened.intent, shadowOf(repair).getResultCode(), shadowOf(repair).getResultIntent());
        waitFor("the bike to turn grey", () -> !isGreen("A1001"));
        assertEquals(before + 1, server.table("repairs").size());
        // The new record is expected at the head of the table.
        JSONObject sent = server.table("repairs").getJSONObject(0);
        assertEquals("A1001", sent.getString("bikeSn"));
        // The reason is the remark followed by each ticked part with a trailing ";", in the order
        // ticked: remark + "轮胎;" + "车把;".
        assertEquals("链条异响轮胎;车把;", sent.getString("reason"));

        // Tapping a bike under repair starts no repair screen.
        cell("A1001").performClick();
        assertNull("a bike under repair opens nothing", repairOpened());
    }
}
