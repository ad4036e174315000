/*
 * Hosts three bottom tabs as fragments in one container, showing and hiding them instead of
 * replacing them, so each keeps its state. initView sets the crash-report user id, starts the push
 * services, builds the bar and fragments, and registers a local receiver for ACTION_GETUI. That
 * receiver refreshes TaskFragment when request rows change, and onDestroy unregisters it. initData
 * tags the push client with the user's id and sn, sends the client id when it differs from the
 * stored one, and checks for an update. Exit needs two back presses within two seconds, and
 * activity results are routed by result code.
 */
package com.rendalio.station.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.rendalio.station.R;
import com.rendalio.station.base.bike.BikeInfo;
import com.rendalio.station.base.bike.BikeListPresenter;
import com.rendalio.station.base.bike.BikeListView;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.base.BaseActivity;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.framework.dialog.AlertDialogFragment;
import com.rendalio.station.getui.PushIntentService;
import com.rendalio.station.getui.PushService;
import com.rendalio.station.getui.broadcastReceiver;
import com.rendalio.station.message.MessageActivity;
import com.rendalio.station.user.update.UpdateDialog;
import com.rendalio.station.user.update.UpdateInfo;
import com.rendalio.station.user.update.UpdatePresenter;
import com.rendalio.station.user.update.UpdateView;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<BikeListPresenter> implements BikeListView, UpdateView {

    private BottomNavigationBar bottomNavBar;
    private TaskFragment taskFragment;
    private StoreFragment storeFragment;
    private MeFragment meFragment;
    private BroadcastReceiver receiver;
    /**
     * Saved in onCreateOptionsMenu; the tab listener toggles its first item.
     */
    private Menu menu;
    private UpdatePresenter updatePresenter;
    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    /**
     * Builds an explicit intent for this activity.
     */
    public static Intent createIntent(Context context){
        return new Intent(context, MainActivity.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so tab switches can show or hide the first menu item.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_message) {
            // The message screen is opened in addition to the default handling below.
            startActivity(MessageActivity.start(this));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String[] getPermissions() {
        // Asked for by the base activity; a denial shows a warning dialog, and a grant needs no
        // extra work.
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {
        AlertDialogFragment.showAlert(this, "警告", "缺少必要权限，将造成软件无法使用");
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        // Needs a logged-in session; getUserInfo() is dereferenced without a check here, in the
        // tab titles and in initData.
        CrashReport.setUserId(UserSession.getUserInfo().getSn());
        Beta.checkUpgrade(false, false);

        toolbar.setNavigationIcon(null);
        presenter = new BikeListPresenter(this);
        updatePresenter = new UpdatePresenter(this);

        //初始化推送服务
        PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
        //注册个推消息接收服务
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), PushIntentService.class);

        bottomNavBar = findViewCached(R.id.bottom_navigation_bar);
        bottomNavBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavBar
                .setActiveColor(R.color.colorPrimary)
                .setInActiveColor(R.color.textGray)
                .setBarBackgroundColor(android.R.color.white);

        // The order of addItem fixes tab positions 0, 1 and 2. The title switch and the fragments
        // list in initFragments must use the same order.
        bottomNavBar
                .addItem(new BottomNavigationItem(R.drawable.icon_task_press, "任务").setInactiveIcon(ContextCompat.getDrawable(this, R.drawable.icon_task)))
                .addItem(new BottomNavigationItem(R.drawable.icon_mall_press, "站点").setInactiveIcon(ContextCompat.getDrawable(this, R.drawable.icon_mall)))
                .addItem(new BottomNavigationItem(R.drawable.icon_me_press, "我的").setInactiveIcon(ContextCompat.getDrawable(this, R.drawable.icon_me)))
                .setFirstSelectedPosition(0)
                .initialise();

        bottomNavBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // The first menu item is visible only on tab 0.
                menu.getItem(0).setVisible(position == 0);

                switch (position) {
                    case 0:
                        // Tab 1 takes its title from the session user's name; the others use fixed
                        // text.
                        setToolbarTitle("任务");
                        break;
                    case 1:
                        setToolbarTitle(UserSession.getUserInfo().getName());
                        break;
                    case 2:
                        setToolbarTitle("我的");
                        break;
                }

                // The bar can fire before initFragments has filled fragments, so the null check
                // skips those early callbacks.
                if (fragments != null && position < fragments.size()) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment fragment = fragments.get(position);
                    // The visibility hint is set before the show is committed, so the fragment
                    // knows it is the active tab.
                    fragment.setUserVisibleHint(true);
                    if (!fragment.isAdded()) {
                        // Adds a fragment that is not yet attached; fragments added by
                        // initFragments are only shown.
                        ft.add(R.id.fragment_container, fragment);
                    }
                    ft.show(fragment).commit();
                }
            }

            @Override
            public void onTabUnselected(int position) {
                if (fragments != null && position < fragments.size()) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment fragment = fragments.get(position);
                    fragment.setUserVisibleHint(false);
                    // Hidden rather than removed, so views and state survive tab switches.
                    ft.hide(fragment).commit();
                }
            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        initFragments();

        //注册广播
        IntentFilter filter = new IntentFilter(broadcastReceiver.ACTION_GETUI);
        // Reacts only to broadcasts relayed by the push receiver after its database writes.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (broadcastReceiver.ACTION_GETUI.equals(intent.getAction())) {
                    String action = intent.getStringExtra("action");
                    if (taskFragment != null) {
                        // requestEndTravel refreshes with true, and applyBike and applytimeout
                        // refresh with false; any other action is ignored.
                        if(action.equals("requestEndTravel"))
                            taskFragment.refresh(true);
                        else if(action.equals("applyBike") || action.equals("applytimeout"))
                            taskFragment.refresh(false);
                    }
                }
            }
        };
        // A local receiver only sees broadcasts sent through LocalBroadcastManager in this
        // process, which is how the push receiver sends them.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

    }

    private ArrayList<Fragment> fragments;

    /**
     * Creates each fragment only while its field is null, adds it, shows the task tab and hides
     * the other two in a single transaction. It then rebuilds the fragments list in tab order 0,
     * 1, 2.
     */
    private void initFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (taskFragment == null) {
            taskFragment = TaskFragment.newInstance();
            transaction.add(R.id.fragment_container, taskFragment);
        }
        transaction.show(taskFragment);
        if (storeFragment == null) {
            storeFragment = StoreFragment.newInstance();
            transaction.add(R.id.fragment_container, storeFragment);
        }
        transaction.hide(storeFragment);
        if (meFragment == null) {
            meFragment = MeFragment.newInstance();
            transaction.add(R.id.fragment_container, meFragment);
        }
        transaction.hide(meFragment);
        // A new list on each call, so its order always follows the adds below.
        fragments = new ArrayList<>();
        fragments.add(taskFragment);
        fragments.add(storeFragment);
        fragments.add(meFragment);
        transaction.commit();

    }

    @Override
    protected void initData() {
        //注册个推
        String cid = PushManager.getInstance().getClientid(this);
        if (!TextUtils.isEmpty(cid)) {
            Tag userIdTag = new Tag();
            userIdTag.setName(UserSession.getUserInfo().getId());
            Tag snTag = new Tag();
            snTag.setName(UserSession.getUserInfo().getSn());
            // The client is tagged with the user's id and sn; the current time as text is passed
            // as the call's serial argument.
            Tag[] tagArr = {userIdTag, snTag};
            Log.e("11111111", PushManager.getInstance().setTag(this, tagArr, System.currentTimeMillis() + "") + "");
            // The id is sent to the server only when it differs from the one stored on the session
            // user.
            if (!cid.equals(UserSession.getUserInfo().getGetuiCid())) {
                presenter.updateCid(UserSession.getUserInfo().getSn(), cid);
            }
        }
        updatePresenter.checkUpdate();
    }

    /**
     * Uptime of the last back press that showed the hint; it starts at 0.
     */
    long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        long currentTime = SystemClock.uptimeMillis();
        // Presses at 10000 ms and 11500 ms are 1500 ms apart, so the second press finishes the
        // activity. A second press at 12500 ms is 2500 ms later, so it shows the hint again and
        // becomes the new reference time.
        if (currentTime - lastBackPressTime < 2000) {
            finish();
        } else {
            lastBackPressTime = currentTime;
            AppUtils.showToastRes(this, R.string.tip_double_click_exit);
        }
    }


    /**
     * Bike-list callbacks are unused on this screen; the presenter here only sends the push client
     * id.
     */
    @Override
    public void showBikeList(List<BikeInfo> bikes) {
    }

    @Override
    public void showRepairResult(int result) {

    }

    @Override
    public void showUpdate(UpdateInfo updateInfo) {
        // Shown with false as the third argument of UpdateDialog.show.
        UpdateDialog.show(this, updateInfo, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁接收广播
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routed by result code: 20 goes to meFragment and 100 to storeFragment, and other codes
        // are dropped without calling super.
        switch (resultCode) {
            case 20: {
                if (meFragment != null) {
                    meFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
            case 100: {
                if (storeFragment != null) {
                    storeFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
        }
    }
}
