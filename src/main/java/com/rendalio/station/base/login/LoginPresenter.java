/*
 * Validates credentials, calls LoginModel, and on success stores the user before telling the
 * LoginView. login checks that neither field is empty and shows loading; register does neither,
 * but the shared callback still hides loading.
 */
package com.rendalio.station.base.login;

import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.base.ModelView;
import com.rendalio.station.framework.net.ApiClient;
import com.rendalio.station.user.account.UserInfo;

public class LoginPresenter extends ModelView<LoginModel, LoginView> {
	public LoginPresenter(LoginView view) {
		setModelAndView(new LoginModel(), view);
	}

	public void login(String sn, String password) {
		if (sn.length() == 0) {
			this.view.showToast("请输入账号~");
		} else if (password.length() == 0) {
			this.view.showToast("请输入密码~");
		} else {
			this.view.showLoading();
			this.model.login(sn, password, callback);
		}
	}

	public void register(String sn, String password) {
		this.model.register(sn, password, callback);
	}

	private LoginModel.LoginCallback callback = new LoginModel.LoginCallback() {
		@Override
		public void onSuccess(UserInfo user) {
			// The API client is reset before the user is saved, and the view is told last, so
			// onLoginSuccess runs with the session already stored.
			view.hideLoading();
			ApiClient.resetInstance();
			UserSession.setUserInfo(user);
			LoginPresenter.this.view.onLoginSuccess();
		}

		@Override
		public void onError(String msg) {
			view.hideLoading();
			LoginPresenter.this.view.onLoginError(msg);
		}

		@Override
		public void onMessage(String msg) {

		}
	};
}
