/*
 * Shows a title and text passed in the intent by loading a bundled HTML page, then calling the
 * page's showMain function with the encoded text once loading finishes. JavaScript alerts from the
 * page become toasts instead of dialogs. createIntent builds the extras that initView reads, and
 * initData then sets up the WebView that initView looked up.
 */
package com.rendalio.station.base;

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

import java.net.URLEncoder;

public class WebViewActivity extends BaseActivity {
	private WebView webView;
	private String content;
	/**
	 * The title and content keys here must match the ones initView reads.
	 */
	public static Intent createIntent(Context context, String title, String content) {
		Intent intent = new Intent(context, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("content", content);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.simple_webview;
	}

	@Override
	protected void initView() {
		setToolbarTitle(getIntent().getStringExtra("title"));
		content = getIntent().getStringExtra("content");
		webView = (WebView) findViewCached(R.id.webview);
	}

	@Override
	protected void initData() {
		setupWebView(webView);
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

	private void setupWebView(WebView webview) {
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webview.loadUrl("file:///android_asset/html/index.html");
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				AppUtils.showToastIfNotEmpty(WebViewActivity.this, message);
				// Cancelling the JsResult closes the alert on the page side, and returning true
				// stops the WebView from showing its own dialog.
				result.cancel();
				return true;
			}
		});
		webview.setWebViewClient(new PageFinishedClient());
	}
	private class PageFinishedClient extends WebViewClient {
		/**
		 * This runs for every page that finishes loading, so a navigation inside the WebView calls
		 * showMain again on the new page.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			try {
				// The encoding is applied twice. A space becomes %20, then URLEncoder turns that %
				// into %25, so "a b" ends up as "a%2520b". URLEncoder also turns ' into %27, so
				// the value cannot close the quoted JS argument.
				// The field keeps the raw text, so a reload encodes it afresh.
				String encoded = content.replaceAll(" ", "%20");
				encoded = URLEncoder.encode(encoded, "UTF-8");
				// evaluateJavascript exists from API 19 on; older versions run the same call
				// through a javascript: URL and get no result back.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					view.evaluateJavascript("showMain('" + encoded + "','https://app.example'" + ")", new ValueCallback() {
						@Override
						public void onReceiveValue(Object value) {
							handleResult((String) value);
						}
						//此处为 js 返回的结果
						public void handleResult(String s) {

						}
					});
				} else {
					view.loadUrl("javascript:showMain('" + encoded + "','https://app.example'" + ")");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
