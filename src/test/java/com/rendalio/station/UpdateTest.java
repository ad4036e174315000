package com.rendalio.station;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.framework.common.PathHelper;
import com.rendalio.station.main.MainActivity;
import com.rendalio.station.sys.AboutActivity;
import com.rendalio.station.user.update.BetaUpdateDialog;
import com.rendalio.station.user.update.UpdateDialog;
import com.rendalio.stationserver.StationServer;
import com.tencent.bugly.beta.Beta;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HexFormat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The about screen, the app's own update dialog with its APK download and Bugly's check. */
public class UpdateTest extends StationTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The version the server offers, as its check answers an app at version 1. */
    private static JSONObject serverVersion() throws Exception {
        try (InputStream in = new URL(server.getRoot() + "/systemCheck/checkVersion?version=1").openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("attributes");
        }
    }

    private UpdateDialog checkUpdate(AboutActivity about) {
        about.findViewById(R.id.check_update).performClick();
        waitFor("the update dialog", () -> dialog(about, UpdateDialog.class) != null);
        return dialog(about, UpdateDialog.class);
    }

    @Test
    public void newerVersionDownloadsWithPauseAndResumeThenInstalls() throws Exception {
        AboutActivity about = start(AboutActivity.class);
        assertEquals("1.0", text(about.getWindow().getDecorView(), R.id.version_name));
        View view = checkUpdate(about).getView();
        assertEquals("发现新版本:1.1.0", text(view, R.id.update_title));
        assertEquals(serverVersion().getString("desc"), text(view, R.id.update_content));

        Button ok = view.findViewById(R.id.update_ok);
        // The host's part: a mounted card with free space (Robolectric reports none unless told).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        synchronized (StationServer.class) {
            // The server is still making the package until this block ends, so the download waits.
            ok.performClick();
            waitFor("the download to start", () -> ok.getText().toString().equals("暂停"));
            assertEquals(View.VISIBLE, view.findViewById(R.id.update_progress).getVisibility());
            ok.performClick();
            waitFor("the pause", () -> ok.getText().toString().equals("继续"));
        }
        // A moment passes before 继续, as it would for a person: the paused request, now answered,
        // winds down first.
        idle(Duration.ofMillis(1500));
        ok.performClick();
        waitFor("the installer", () -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("100%", text(view, R.id.update_progress_text));
        File apk = new File(PathHelper.buildPath("", PathHelper.PathType.eUpdate), new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_2.apk");
        try (InputStream served = new URL(server.getRoot() + "/download/station.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void cancelIgnoresTheVersionSoTheStartUpCheckStaysQuiet() throws Exception {
        storeLogin();
        MainActivity main = start(MainActivity.class);
        waitFor("the start-up update dialog", () -> dialog(main, UpdateDialog.class) != null);
        dialog(main, UpdateDialog.class).getView().findViewById(R.id.update_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(main, UpdateDialog.class));
        assertEquals("2", AppUtils.getPreference(main, "IGNORE_VERSION_CODE", ""));

        MainActivity again = start(MainActivity.class);
        idle(Duration.ofMillis(1500));
        assertNull(dialog(again, UpdateDialog.class));
        // The about screen's check still offers it.
        checkUpdate(start(AboutActivity.class));
    }

    @Test
    public void noNewerVersionRunsBuglysCheck() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        AboutActivity about = start(AboutActivity.class);
        about.findViewById(R.id.check_update).performClick();
        // Bugly's manual check says it has started (its request goes to Bugly's own server).
        waitFor("Bugly's check", () -> Beta.strToastCheckingUpgrade.equals(toast()));
        assertNull(dialog(about, UpdateDialog.class));
    }

    /** A strategy for version 2 (1.1.0) of the server's package, delivered through Bugly's own entry point. */
    private static void deliver(byte[] apk, int type, boolean manual) throws Exception {
        String md5 = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(apk));
        Beta.onUpgradeReceived("发现新版本", type, "修复若干问题", 1700000000000L, 0, 2, "1.1.0",
                server.getRoot() + "/download/station.apk", apk.length, md5, "", 0, 3, 0L, "s1", manual, false, 0, "", System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buglysUpgradeDialogShowsTheStrategyAndItsButtonsCancelAndStartTheDownload() throws Exception {
        byte[] apk;
        try (InputStream in = new URL(server.getRoot() + "/download/station.apk").openStream()) {
            apk = in.readAllBytes();
        }
        AboutActivity about = start(AboutActivity.class);
        deliver(apk, 1, true);
        View view = dialog(about, BetaUpdateDialog.class).getView();
        assertEquals(Arrays.asList("发现新版本", "版本：1.1.0", "包大小：" + Formatter.formatFileSize(about, apk.length),
                "更新时间:" + AppUtils.formatDefaultDate(new Date(1700000000000L)), "修复若干问题"), texts(view).subList(0, 5));
        view.findViewById(R.id.beta_cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(about, BetaUpdateDialog.class));
        assertEquals("2", AppUtils.getPreference(about, "IGNORE_VERSION_CODE", ""));
        deliver(apk, 1, false);
        assertNull(dialog(about, BetaUpdateDialog.class));

        // A forced update shows though ignored, without cancel; OK starts Bugly's download of the package's URL.
        deliver(apk, 2, false);
        view = dialog(about, BetaUpdateDialog.class).getView();
        assertEquals(View.GONE, view.findViewById(R.id.beta_cancel_button).getVisibility());
        view.findViewById(R.id.beta_confirm_button).performClick();
        assertEquals(server.getRoot() + "/download/station.apk", Beta.getStrategyTask().getDownloadUrl());
        // Bugly 1.4.2 fetches only https URLs (it casts each connection to HttpsURLConnection), so its
        // download of the stand-in's http URL fails at once and tells the dialog.
        TextView progress = view.findViewById(R.id.update_progress_text);
        waitFor("Bugly's download to answer", () -> progress.getText().length() > 0);
        assertEquals("下载失败", progress.getText().toString());
    }

    /** Runs the main looper for a while with its clock going on. */
    private static void idle(Duration time) {
        long end = System.currentTimeMillis() + time.toMillis();
        waitFor("a moment to pass", () -> System.currentTimeMillis() >= end);
    }
}

