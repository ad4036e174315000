/*
 * Splash screen that turns on push, tags crash reports with the device id, then either sends the
 * user to login or re-registers the saved account. A successful register opens the main screen no
 * sooner than 800 ms after initView, and a failed one falls back to login. Each path finishes the
 * splash so it does not stay on the back stack.
 */
package com.rendalio.station.base;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.rendalio.station.R;
import com.rendalio.station.base.login.LoginPresenter;
import com.rendalio.station.base.login.LoginView;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.appcation.MyApplicationLike;
import com.rendalio.station.framework.base.BaseActivity;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.main.MainActivity;
import com.rendalio.station.user.LoginActivity;
import com.tencent.bugly.crashreport.CrashReport;

public class SplashActivity extends BaseActivity<LoginPresenter> implements LoginView {
	/**
	 * Uptime in ms when initView ran; uptimeMillis leaves out deep sleep, so the splash delay is
	 * measured in awake time.
	 */
	private long startTime;

	@Override
	protected int getLayoutId() {
		return R.layout.splash_activity;
	}

	@Override
	protected void initView() {
		startTime = SystemClock.uptimeMillis();
		PushManager.getInstance().turnOnPush(MyApplicationLike.getInstance());
		// initData calls register on this presenter, so it depends on this assignment.
		presenter = new LoginPresenter(this);
		CrashReport.putUserData(this, "deviceId", AppUtils.getDeviceId());
	}

	@Override
	protected boolean isToolbarVisible() {
		return false;
	}

	@Override
	protected boolean isFitSystemWindow() {
		return true;
	}

	@Override
	protected void initData() {
		// With no saved user, go straight to login. Otherwise re-register with the stored sn and
		// password, and the result comes back through onLoginSuccess or onLoginError.
		if (UserSession.getUserInfo() == null) {
			startActivity(LoginActivity.newIntent(this));
			finish();
		} else {
			presenter.register(UserSession.getUserInfo().getSn(),
					UserSession.getUserInfo().getPassword());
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

	@Override
	public void onLoginSuccess() {
		// A negative value means 800 ms have not yet passed: after 300 ms elapsed this is -500,
		// and a 500 ms timer runs. Exactly zero also takes the timer branch, with a zero-length
		// wait.
		long delayTime = SystemClock.uptimeMillis() - startTime - 800;
		if (delayTime > 0) {
			startActivity(MainActivity.createIntent(this));
			finish();
		} else {
			// wait out the rest of the minimum splash time
			long remaining = Math.abs(delayTime);
			new CountDownTimer(remaining, remaining) {
				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					startActivity(MainActivity.createIntent(SplashActivity.this));
					finish();
				}
			}.start();
		}
	}

	@Override
	public void onLoginError(String msg) {
		Log.e("1111111111-login", msg);
		startActivity(LoginActivity.newIntent(this));
		finish();
	}
}
