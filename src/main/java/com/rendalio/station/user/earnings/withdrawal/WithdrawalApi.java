/*
 * Wraps the account-binding and withdrawal server calls. Each one builds a DataCallback whose
 * onResponse reports success to the caller's WithdrawalCallback. It then enqueues the ApiService
 * call, handing both callbacks to createCallback with false. onData is left empty in both, so
 * results arrive only through onResponse.
 */
package com.rendalio.station.user.earnings.withdrawal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendalio.station.framework.base.CallbackFactory;
import com.rendalio.station.framework.net.ApiClient;
import com.rendalio.station.framework.net.ApiResponse;

public class WithdrawalApi extends CallbackFactory {

	public interface WithdrawalCallback extends MessageCallback{
		void onWithdrawn(WithdrawalResult result);
		void onBound(String account);
	}

	public void bindAccount(String sn, String password, final String account, final WithdrawalCallback callback){
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void onResponse(ApiResponse response) {
				// Reports the account that was sent, captured as final, rather than anything read
				// from the response.
				callback.onBound(account);
			}

			@Override
			public void onData(JSONObject data, JSONObject extra) {

			}
		};

		ApiClient.getInstance().getApiService().updateAlipayAccount(sn,password,account)
				.enqueue(createCallback(false, callback, dataCallback));
	}

	public void withdraw(String sn, String password, double money, final WithdrawalCallback callback){
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void onResponse(ApiResponse response) {
				// response.obj is turned back into text and parsed into WithdrawalResult; the
				// presenter uses its money to lower the cached balance.
				WithdrawalResult result = JSON.parseObject(response.obj.toString(), WithdrawalResult.class);
				callback.onWithdrawn(result);
			}

			@Override
			public void onData(JSONObject data, JSONObject extra) {

			}
		};

		ApiClient.getInstance().getApiService().transferOutToAlipay(sn,password,money)
				.enqueue(createCallback(false, callback, dataCallback));
	}

}
