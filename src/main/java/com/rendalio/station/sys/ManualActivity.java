/*
 * Shows one manual item in a WebView. The item arrives as a parcelable extra, its title becomes
 * the toolbar title, and a bundled local HTML page is loaded. When that page finishes loading, the
 * item's content is URL-encoded and handed to the page's showMain script function. Script alerts
 * are shown as toasts instead of dialogs.
 */
package com.rendalio.station.sys;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendalio.station.R;
import com.rendalio.station.framework.base.BaseActivity;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.sys.manual.ManualItem;

import java.net.URLEncoder;

public class ManualActivity extends BaseActivity {

	private WebView webView;
	private ManualItem item;

	/**
	 * Puts the item under the key "item", the same key initView reads back, so the two must change
	 * together.
	 */
	public static Intent createIntent(Context context, ManualItem item) {
		Intent intent = new Intent(context, ManualActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("item", item);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.simple_webview;
	}

	@Override
	protected void initView() {
		item = getIntent().getParcelableExtra("item");
		setToolbarTitle(item.getTitle());
		webView = (WebView) findViewCached(R.id.webview);
	}

	@Override
	protected int getTitleRes() {
		return R.string.menu_use_guide;
	}

	@Override
	protected void initData() {
		loadWebView(webView);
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

	private void loadWebView(WebView webView) {
		//设置WebView属性，能够执行Javascript脚本
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		webView.loadUrl("file:///android_asset/html/index.html");
		// Returning true after cancelling the result tells the WebView the alert is handled, so it
		// shows no dialog of its own and the script carries on.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				AppUtils.showToastIfNotEmpty(ManualActivity.this, message);
				result.cancel();
				return true;
			}
		});
		webView.setWebViewClient(new ManualWebViewClient());
	}

	private class ManualWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(final WebView view, String url) {
			try {
				// URL-encoding turns quotes into percent escapes, so the content cannot end the
				// single-quoted script string it is placed in.
				String content = URLEncoder.encode(item.getContent().replaceAll(" ", "%20"), "utf-8");
				// evaluateJavascript only exists from KitKat on; older versions run the same call
				// through a javascript: URL.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					view.evaluateJavascript("showMain('" + content + "','https://portal.example')", new ValueCallback() {
						@Override
						public void onReceiveValue(Object value) {
							evaluateResult((String) value);
						}

						public void evaluateResult(String result) {

						}
					});

				} else {
					view.loadUrl("javascript:showMain('" + content + "','https://portal.example')");
				}

			} catch (Exception e) {
				// Any failure is only printed, and the page is left without the item's content.
				e.printStackTrace();
			}

		}

	}

}
