/*
 * Form screen for editing the station user's details. initView fills the fields from the session
 * user. A tap on the location tip starts an AMap client whose listener writes each fix's longitude
 * and latitude back into the form. The submit button sends every field plus the push client id to
 * AccountPresenter.addManager. The caller's intent extra decides what isBackEnabled returns, and
 * onInfoSaved ends the screen with RESULT_OK, which UserInfoActivity waits for under request code
 * 10.
 */
package com.rendalio.station.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.igexin.sdk.PushManager;
import com.rendalio.station.R;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.appcation.MyApplicationLike;
import com.rendalio.station.framework.base.BaseActivity;
import com.rendalio.station.user.account.AccountPresenter;
import com.rendalio.station.user.account.AccountView;
import com.rendalio.station.user.account.UserInfo;

public class ChangeUserInfoActivity extends BaseActivity<AccountPresenter> implements AccountView {
    /**
     * Defaults to true, so an intent without the extra still allows going back.
     */
    private boolean canGoBack = true;
    private UserInfo userInfo;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明定位回调监听器
    private AMapLocationListener locationListener = new LocationHandler();
    /**
     * Replaced together with the client on every startLocation call.
     */
    public AMapLocationClientOption locationOption = null;

    /**
     * Passing false makes isBackEnabled return false for the new screen; UserInfoActivity passes
     * true.
     */
    public static Intent newIntent(Context context, boolean isCanBack) {
        Intent intent = new Intent(context, ChangeUserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCanBack", isCanBack);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_info_activity;
    }

    @Override
    protected void setupWindow() {
        Intent intent = getIntent();
        // A missing extra falls back to true, the same value as the field default.
        canGoBack = intent.getBooleanExtra("isCanBack", true);
        super.setupWindow();
    }

    @Override
    protected boolean isBackEnabled() {
        return canGoBack;
    }

    @Override
    protected void initView() {
        setToolbarTitle("个人信息");
        // The session user is dereferenced straight away, so this screen needs a logged-in user
        // with stored info.
        userInfo = UserSession.getUserInfo();
        findEditText(R.id.user_info_sn).setText(userInfo.getSn());
        findEditText(R.id.user_info_manager).setText(userInfo.getManager());
        findEditText(R.id.user_info_tel).setText(userInfo.getTel());
        findEditText(R.id.user_info_address).setText(userInfo.getAddress());
        // Coordinates are numbers on UserInfo; concatenating them with an empty string gives the
        // field text, e.g. 116.4 becomes "116.4".
        findEditText(R.id.user_info_longitude).setText("" + userInfo.getLongitude());
        findEditText(R.id.user_info_latitude).setText("" + userInfo.getLatitude());
        findButton(R.id.user_info_btn).setOnClickListener(this);
        findViewCached(R.id.user_info_location_tip).setOnClickListener(this);
        // Created after the listeners are attached; clicks arrive on the main thread only after
        // initView returns, so presenter is set by then.
        presenter = new AccountPresenter(this);
    }

    @Override
    public void onAccountChanged() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_location_tip:
                // The tip turns grey and shows a searching text until the listener replaces it
                // with a success or failure text.
                findTextView(R.id.user_info_location_tip).setTextColor( ContextCompat.getColor(ChangeUserInfoActivity.this, R.color.textGray));
                findTextView(R.id.user_info_location_tip).setText("定位中");
                startLocation();
                break;
            case R.id.user_info_btn:
                // The push client id is sent with the form so the server can reach this device.
                String getuiCid = PushManager.getInstance().getClientid(this);
                Log.e("getuiCid", "" + getuiCid);
                // Every value is the raw field text, including coordinates typed by hand or filled
                // in by the listener. The order is sn, push id, longitude, latitude, manager,
                // phone, address.
                presenter.addManager(findEditText(R.id.user_info_sn).getText().toString(),
                        getuiCid,
                        findEditText(R.id.user_info_longitude).getText().toString(),
                        findEditText(R.id.user_info_latitude).getText().toString(),
                        findEditText(R.id.user_info_manager).getText().toString(),
                        findEditText(R.id.user_info_tel).getText().toString(),
                        findEditText(R.id.user_info_address).getText().toString());
                break;
        }
    }

    @Override
    protected String[] getPermissions() {
        return new String[0];
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }

    /**
     * Each tap makes a new client in place of the one an earlier tap started.
     */
    private void startLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(MyApplicationLike.getInstance());
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once-location is off, so the client keeps reporting fixes until it is destroyed, and
        // each fix rewrites the coordinate fields.
        locationOption.setOnceLocation(false);
        locationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //设置是否允许模拟位置
        locationOption.setMockEnable(false);
        //关闭缓存机制
        locationOption.setLocationCacheEnable(false);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // The continuous client runs until the screen goes.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onInfoSaved() {
        showToast("修改成功");
        // RESULT_OK is what UserInfoActivity checks before it refreshes its list for request code
        // 10.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Runs for every fix the client reports; a null location is ignored and leaves the tip and
     * fields unchanged.
     */
    private class LocationHandler implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                // Error code 0 marks a successful fix. Only then are the coordinate fields
                // overwritten, so a failed fix keeps the previous values.
                if (location.getErrorCode() == 0) {
                    findTextView(R.id.user_info_location_tip).setText("定位成功");
                    findEditText(R.id.user_info_longitude).setText(""+location.getLongitude());
                    findEditText(R.id.user_info_latitude).setText(""+location.getLatitude());
                    Log.e("位置：",location.getAddress());
                } else {
                    findTextView(R.id.user_info_location_tip).setText("定位失败");
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
        }
    }
}
