/*
 * Outcome callbacks that LoginPresenter delivers after login or register.
 */
package com.rendalio.station.base.login;

import com.rendalio.station.framework.base.BaseView;

public interface LoginView extends BaseView {
	void onLoginSuccess();
	void onLoginError(String msg);
}
