/*
 * About screen showing the app's version name, with a button that checks for updates. The click
 * goes to an UpdatePresenter, whose answer comes back through showUpdate. A reply that needs an
 * update opens the app's update dialog, and anything else, a null reply included, falls back to
 * the Beta upgrade check.
 */
package com.rendalio.station.sys;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.framework.base.BaseActivity;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.user.update.UpdateDialog;
import com.rendalio.station.user.update.UpdateInfo;
import com.rendalio.station.user.update.UpdatePresenter;
import com.rendalio.station.user.update.UpdateView;
import com.tencent.bugly.beta.Beta;

public class AboutActivity extends BaseActivity<UpdatePresenter> implements UpdateView {

	public static Intent createIntent(Context context) {
		return new Intent(context, AboutActivity.class);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.about_activity;
	}

	@Override
	protected int getTitleRes() {
		return R.string.menu_about;
	}

	@Override
	protected void initView() {
		// The presenter must exist before the button can be clicked, so it is made here ahead of
		// the listener.
		presenter = new UpdatePresenter(this);
		findTextView(R.id.version_name).setText(AppUtils.getVersionName(this));
		findButton(R.id.check_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.checkUpdate();
			}
		});
	}

	@Override
	protected void initData() {

	}

	/**
	 * No runtime permissions are asked for, so the two permission callbacks below stay empty.
	 */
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
	public void showUpdate(UpdateInfo updateInfo) {
		if (updateInfo != null && updateInfo.isneedupdate()) {
			UpdateDialog.show(this, updateInfo, true);
		} else {
			Beta.checkUpgrade(true, true);
		}
	}

}
