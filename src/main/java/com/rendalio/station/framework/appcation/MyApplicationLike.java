/*
 * Application delegate loaded by Tinker. It configures Bugly upgrade and hotfix options, the push
 * SDK and other SDKs once per process, and keeps the application context in a static field.
 * onBaseContextAttached runs first and installs MultiDex and Tinker. onCreate then fills in every
 * Beta option before calling Bugly.init.
 */
package com.rendalio.station.framework.appcation;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;

import com.igexin.sdk.PushManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.rendalio.station.R;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.getui.PushIntentService;
import com.rendalio.station.getui.PushService;
import com.rendalio.station.main.MainActivity;
import com.rendalio.station.user.LoginActivity;
import com.rendalio.station.user.update.BetaUpdateDialog;
import com.tencent.a.a.f.a_2;
import com.tencent.a.a.f.c;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.tinker.entry.DefaultApplicationLike;

public class MyApplicationLike extends DefaultApplicationLike {

    /**
     * Set in onCreate, so getInstance returns null if it is called before this delegate's onCreate
     * has run.
     */
    private static Context appContext;

    public static Context getInstance() {
        return appContext;
    }

    public MyApplicationLike(Application application, int tinkerFlags,
                             boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                             long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplication();


        Beta.autoInit = true;
        // true表示初始化时自动检查升级
        Beta.autoCheckUpgrade = false;
        // 设置更新间隔（毫秒）
        Beta.upgradeCheckPeriod = 60 * 1 * 1000;
        // 设置启动延时为1s
        Beta.initDelay = 1 * 1000;
        // 设置通知栏大图标，largeIconId为项目中的图片资源；
        Beta.largeIconId = R.mipmap.ic_launcher;
        // 设置状态栏小图标，smallIconId为项目中的图片资源Id;
        Beta.smallIconId = R.mipmap.ic_launcher;
        // 设置更新弹窗默认展示的banner，defaultBannerId为项目中的图片资源Id;
        Beta.defaultBannerId = R.mipmap.ic_launcher;
        // 设置SD卡的Download为更新资源保存目录;
        Beta.storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;
        // 只允许在以下 Activity 中显示更新弹窗
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Beta.canShowUpgradeActs.add(LoginActivity.class);
        Beta.enableNotification = true;
        // 设置在wifi的环境下是否自动下载
        Beta.autoDownloadOnWifi = false;
        // 设置是否显示弹窗中的apk信息
        Beta.canShowApkInfo = true;
        //tinker配置
        Beta.enableHotfix = true;

        //bugly默认弹窗样式自己实现
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy,
                                  boolean isManual, boolean isSilence) {
                // A manual check first clears the stored IGNORE_VERSION_CODE preference.
                if (isManual) {
                    AppUtils.removePreference(getApplication(), "IGNORE_VERSION_CODE");
                }
                // A non-null strategy hands off to BetaUpdateDialog, which decides whether to show
                // anything. With no strategy, a toast says the app is already current, but only
                // when isSilence is true.
                if (strategy != null) {
                    BetaUpdateDialog.showIfNeeded();
                } else {
                    if (isSilence) {
                        AppUtils.showToastIfNotEmpty(getApplication(), "已是最新版本");
                    }
                }
            }
        };

        // Called only after all the Beta fields above are set. The final false is passed as
        // Bugly's debug flag.
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);

        // The object returned by c.a is kept in the static iwxapi field, and its a method is then
        // called with the same id string.
        iwxapi = c.a(appContext, "YOUR_WECHAT_APP_ID", true);
        iwxapi.a("YOUR_WECHAT_APP_ID");

        // Registers PushService and PushIntentService with the push SDK's singleton manager, using
        // the application context.
        PushManager.getInstance().initialize(appContext, PushService.class);
        PushManager.getInstance().registerPushIntentService(appContext, PushIntentService.class);
        FileDownloader.setup(appContext);

    }


    /**
     * Null until onCreate assigns it.
     */
    public static a_2 iwxapi;

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex must install the secondary dex files before any class from them is loaded, so
        // it runs before Tinker is installed.
        MultiDex.install(base);
        Beta.installTinker(this);
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        // Passes the callbacks straight to the host Application.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

}
