/*
 * Static helpers for showing and dismissing one shared loading dialog and for resolving relative
 * request paths against a server root.
 */
package com.rendalio.station.framework;

import android.app.Activity;

import com.rendalio.station.R;
import com.rendalio.station.framework.widget.LoadingDialog;

import java.util.regex.Pattern;

public class AppHelper {

    private static final String TAG = AppHelper.class.getSimpleName();
    /**
     * The system property station.server, when set, replaces the default root.
     */
    public static final String SERVER_ROOT = System.getProperty("station.server", "http://203.0.113.10:9080");
    /**
     * Only the latest dialog is tracked; showing another replaces this reference without
     * dismissing the earlier one.
     */
    private static LoadingDialog loadingDialog;

    public static void showLoading(Activity activity) {
        showLoadingRes(activity, R.string.loading, null);
    }

    public static void showLoadingRes(Activity activity, int messageRes, LoadingDialog.DismissCallback listener) {
        // A finishing activity gets no dialog.
        if (!activity.isFinishing()) {
            showLoadingMessage(activity, activity.getResources().getString(messageRes), listener);
        }
    }

    public static void showLoadingMessage(Activity activity, String message, LoadingDialog.DismissCallback listener) {
        if (!activity.isFinishing()) {
            loadingDialog = LoadingDialog.show(activity, message, listener, false, 30);
        }
    }

    public static void dismissLoading() {
        if (null != loadingDialog) {
            // A dialog that dismissed itself on timeout has no fragment manager any more.
            if (loadingDialog.getFragmentManager() != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    public static String toFullUrl(String url) {
        boolean isFullUrl = Pattern.compile("http:\\/\\/.*").matcher(url).matches();
        if (!isFullUrl) {
            url = SERVER_ROOT + url;
        }

        return url;
    }
}
