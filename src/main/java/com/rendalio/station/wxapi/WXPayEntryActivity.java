/*
 * Shows the pay-result layout, then passes the incoming intent and this activity to
 * MyApplicationLike.iwxapi.a. It handles only responses whose a() is 5: code 0 shows a toast and
 * sends a package-limited broadcast, -1 and -2 only show a toast, and every code is logged.
 * finish() runs for any response type, while requests are ignored and leave the activity open.
 */
package com.rendalio.station.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.rendalio.station.R;
import com.rendalio.station.framework.appcation.MyApplicationLike;
import com.rendalio.station.framework.common.AppUtils;
import com.tencent.a.a.b.a_2;
import com.tencent.a.a.f.b_2;

public class WXPayEntryActivity extends Activity implements b_2 {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin_pay_result);
		MyApplicationLike.iwxapi.a(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Repeats the onCreate hand-off so that a new intent reaching an existing instance is
		// processed too.
		MyApplicationLike.iwxapi.a(intent, this);
	}

	@Override
	public void a(a_2 req) {
	}

	@Override
	public void a(com.tencent.a.a.b.b_2 resp) {
		// 支付结果
		if (resp.a() == 5) {
			switch (resp.a) {
			case 0:// 支付成功！
				AppUtils.showToastIfNotEmpty(this, "支付成功");
				Intent intent = new Intent();
				intent.setAction("com.rendalio.user.after_weixin_pay_finish");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				break;
			case -1:// 系统异常！
				AppUtils.showToastIfNotEmpty(this,"系统支付异常");
				break;
			case -2:// 支付取消
				AppUtils.showToastIfNotEmpty(this,"支付已取消");
				break;
			}
			// Logging runs even for codes outside 0, -1 and -2, which get no toast.
			Log.d("微信支付-onResp","onPayFinish,errCode="+ resp.a);
		}
		finish();
	}
}
