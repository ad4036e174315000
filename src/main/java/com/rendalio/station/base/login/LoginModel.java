/*
 * Sends sign-in requests through the shared API client and turns each reply into exactly one
 * LoginCallback result. login and register differ only in the endpoint they call; on success, both
 * parse the reply's obj into a UserInfo with fastjson.
 */
package com.rendalio.station.base.login;

import com.alibaba.fastjson.JSON;
import com.rendalio.station.framework.base.CallbackFactory;
import com.rendalio.station.framework.net.ApiClient;
import com.rendalio.station.framework.net.ApiResponse;
import com.rendalio.station.framework.net.BaseCallback;
import com.rendalio.station.user.account.UserInfo;

import org.json.JSONObject;

public class LoginModel extends CallbackFactory {
	public void login(final String sn, String password, final LoginCallback callback) {
		ApiClient.getInstance().getApiService().login(sn, password)
				.enqueue(new BaseCallback<JSONObject>() {
					@Override
					public void onSuccess(ApiResponse result) {
						// A successful reply without obj is still reported as an error, with a
						// fixed message.
						if (result.obj != null) {
							UserInfo user = JSON.parseObject(result.obj.toString(), UserInfo.class);
							callback.onSuccess(user);
						} else {
							callback.onError("返回错误~");
						}
					}

					// A business error passes on the server's msg, while onError passes the
					// transport failure text; both reach the same callback.onError.
					@Override
					public void onBusinessError(ApiResponse result) {
						callback.onError(result.msg);
					}

					@Override
					public void onError(String msg) {
						callback.onError(msg);
					}
				});
	}

	public void register(String sn, String password, final LoginCallback callback) {
		ApiClient.getInstance().getApiService().loginEncrypted(sn, password)
				.enqueue(new BaseCallback<JSONObject>() {
					@Override
					public void onSuccess(ApiResponse result) {
						if (result.obj != null) {
							UserInfo user = JSON.parseObject(result.obj.toString(), UserInfo.class);
							callback.onSuccess(user);
						} else {
							callback.onError("返回错误~");
						}
					}

					@Override
					public void onBusinessError(ApiResponse result) {
						callback.onError(result.msg);
					}

					@Override
					public void onError(String msg) {
						callback.onError(msg);
					}
				});
	}

	/**
	 * onError and onMessage come from MessageCallback.
	 */
	public interface LoginCallback extends MessageCallback {
		void onSuccess(UserInfo user);
	}

}
