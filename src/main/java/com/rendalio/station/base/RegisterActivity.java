/*
 * Empty activity scaffold: it keeps BaseActivity's default layout id, asks for no permissions, and
 * does nothing in any of its hooks.
 */
package com.rendalio.station.base;

import com.rendalio.station.framework.base.BaseActivity;

public class RegisterActivity extends BaseActivity {
	@Override
	protected int getLayoutId() {
		return super.getLayoutId();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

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
}
