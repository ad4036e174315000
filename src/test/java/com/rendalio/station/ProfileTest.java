/*
 * Robolectric tests of the station's profile screen and its edit form, run against the test server
 * whose station S001 is stored as the login before each screen starts. The first test checks the
 * label and value rows. It then walks the head image chain: pick from the gallery, crop, upload,
 * the server's record, the session, and the redrawn header row. The second refuses an empty
 * manager, saves typed values to the server and hands the form's result back to the profile list.
 * The third drives the location tip through a failure and a simulated fix, then checks that no
 * update listener outlives the form.
 */
package com.rendalio.station;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.igexin.sdk.PushManager;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.user.ChangeUserInfoActivity;
import com.rendalio.station.user.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static com.rendalio.station.MeTabTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen: its rows, the head image from the gallery, the station's details and location. */
@Config(qualifiers = "h1200dp")
public class ProfileTest extends StationTest {
    /**
     * Text of the list's header row, used both to click the row that opens the picture chooser and
     * to find the row holding the head image view.
     */
    private static final String HEADER = "东门租车站(S001)";

    /**
     * Passes only when the given texts appear as one unbroken run, in order, among the list's
     * visible texts, so a value shown under the wrong label fails; the message prints everything
     * shown.
     */
    private static void assertShows(RecyclerView list, String... pairs) {
        List<String> shown = texts(list);
        assertTrue(shown.toString(), Collections.indexOfSubList(shown, Arrays.asList(pairs)) >= 0);
    }

    /**
     * Depth-first walk that clicks every TextView whose text matches exactly; with several matches
     * each is clicked, and with none nothing happens and nothing fails.
     */
    private static void click(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void profileListsTheStationAndAGalleryPictureBecomesTheHeadImage() throws Exception {
        // Mounted storage is needed because the crop's output path is later checked to lie under
        // the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storeLogin();
        UserInfoActivity profile = start(UserInfoActivity.class);
        RecyclerView list = profile.findViewById(R.id.recyclerview);
        assertShows(list, HEADER, "管理者", "王建国", "联系电话", "13800001234", "地址", "大学城东门广场12号",
                "经度", "113.3892", "纬度", "23.0541");

        row(list, HEADER).performClick();
        // The chooser's gallery option is looked up in the profile window's own view tree.
        click(profile.getWindow().getDecorView(), "相册");
        IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick as the gallery would, with a content URI; the app then starts the crop
        // for a result.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertTrue("the crop app may read the picture", (crop.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The crop activity never runs here, so the test writes a real 8×8 PNG at the output path
        // itself; the parent directories are made first so the write has somewhere to go.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(cropped.getPath(), cropped.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        cropped.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", cropped);
        // The crop's reply carries no data intent; the picture exists only as the file at the
        // output path.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // The head image in the session turns non-empty only once the upload's reply has come back
        // on the main looper.
        waitFor("the upload", () -> !TextUtils.isEmpty(UserSession.getUserInfo().getHeadImage()));
        String url = server.station("S001").getString("headImage");
        // The server stored the upload under its own /upload/ path, and the session holds exactly
        // that URL.
        assertTrue(url, url.startsWith(server.getRoot() + "/upload/"));
        assertEquals(url, UserSession.getUserInfo().getHeadImage());
        assertEquals(20, shadowOf(profile).getResultCode());
        // The header row's image becomes a Glide drawable only after the new head image has loaded
        // into it.
        waitFor("the new head image", () -> ((ImageView) row(list, HEADER).findViewById(R.id.user_image)).getDrawable() instanceof GlideDrawable);
    }

    /**
     * Sets the field's text directly, with no key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void editRefusesAnEmptyManagerAndSavesGoodValues() {
        storeLogin();
        UserInfoActivity profile = start(UserInfoActivity.class);
        // The edit menu item starts the form for a result; Robolectric does not launch it, so the
        // form is started from that same intent.
        shadowOf(profile).clickMenuItem(R.id.menu_item_edit);
        IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        ChangeUserInfoActivity form = start(ChangeUserInfoActivity.class, edit.intent);
        // An empty manager name is refused with a toast before any request is sent.
        type(form, R.id.user_info_manager, "");
        form.findViewById(R.id.user_info_btn).performClick();
        assertEquals("请输入管理员名称", toast());

        type(form, R.id.user_info_manager, "赵敏");
        type(form, R.id.user_info_tel, "13900002222");
        type(form, R.id.user_info_address, "大学城南门1号");
        type(form, R.id.user_info_longitude, "113.4");
        type(form, R.id.user_info_latitude, "23.06");
        form.findViewById(R.id.user_info_btn).performClick();
        // Finishing the form marks the save's reply as handled.
        waitFor("the save", form::isFinishing);
        assertEquals("修改成功", toast());
        JSONObject station = server.station("S001");
        // The server's record now holds each typed value; the coordinates come back as doubles,
        // e.g. "113.4" is read as 113.4.
        assertEquals(Arrays.asList("赵敏", "13900002222", "大学城南门1号", 113.4, 23.06),
                Arrays.asList(station.getString("manager"), station.getString("tel"), station.getString("address"),
                        station.getDouble("longitude"), station.getDouble("latitude")));
        // Saving also sends this device's push client id, and it must match what the push SDK
        // reports.
        assertNotNull(station.getString("getuiCid"));
        assertEquals(PushManager.getInstance().getClientid(form), station.getString("getuiCid"));

        // Returns the form's result intent to the profile as the system would, then idles the
        // looper so the list rebinds with the new values.
        shadowOf(profile).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertShows(profile.findViewById(R.id.recyclerview), "管理者", "赵敏", "联系电话", "13900002222",
                "地址", "大学城南门1号", "经度", "113.4", "纬度", "23.06");
    }

    /** Runs the main looper's clock on faster than real time (the location client waits seconds on either). */
    private static void runClock(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 400 rounds, each moving the looper clock on 100 ms while sleeping 50 ms, which
        // allows up to 40 s of looper time in about 20 s of real time; the condition is checked
        // before each round.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The final check repeats the condition, so a condition that turns true on the last round
        // still passes.
        assertTrue("timed out waiting for " + what, condition.call());
    }

    @Test
    public void locationTipFailsWithoutAFixAndFillsTheCoordinatesFromOne() throws Exception {
        // Both location permissions are granted up front so the location client may register for
        // updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        storeLogin();
        // The controller is kept so the form can be paused, stopped and destroyed at the end.
        ActivityController<ChangeUserInfoActivity> controller = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup();
        ChangeUserInfoActivity form = controller.get();
        TextView tip = form.findViewById(R.id.user_info_location_tip);
        tip.performClick();
        // The tip changes as soon as it is tapped, before any fix or failure.
        assertEquals("定位中", tip.getText().toString());
        // no cell, Wi-Fi or satellite here: AMap answers error 13
        runClock("the failure", () -> tip.getText().toString().equals("定位失败"));

        // A complete GPS fix: position, altitude, accuracy, both time stamps set to now, and a
        // satellite count of 8 in the extras.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.06);
        fix.setLongitude(113.39);
        fix.setAltitude(21);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        fix.setExtras(extras);
        // Delivers the fix to the listeners registered with the shadow location manager.
        shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        runClock("the fix", () -> tip.getText().toString().equals("定位成功"));
        // AMap shifts a GPS fix inside China to its GCJ-02 grid by a few hundred metres
        assertEquals(113.39, Double.parseDouble(((TextView) form.findViewById(R.id.user_info_longitude)).getText().toString()), 0.01);
        assertEquals(23.06, Double.parseDouble(((TextView) form.findViewById(R.id.user_info_latitude)).getText().toString()), 0.01);

        // a second tap, then leaving: no client goes on asking for fixes
        tip.performClick();
        LocationManager locations = (LocationManager) form.getSystemService(Context.LOCATION_SERVICE);
        // After the second tap, the test waits until a listener is registered again, so the check
        // after teardown starts from a live client.
        runClock("the second client", () -> !shadowOf(locations).getLocationUpdateListeners().isEmpty());
        // Ending the form's lifecycle must leave the location manager with an empty listener list.
        controller.pause().stop().destroy();
        runClock("no location updates", () -> shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }
}
