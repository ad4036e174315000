/*
 * Shows the pending upgrade reported by the Bugly Beta SDK in a dialog and drives its download.
 * showIfNeeded opens the dialog over the top activity when an upgrade exists and is either forced
 * (upgradeType 2) or has a versionCode different from the one stored under IGNORE_VERSION_CODE.
 * initViews fills the fields from Beta.getUpgradeInfo() and registers a download listener that
 * updates the progress and the button text through updateButtonText; unregisterListener removes
 * that listener. Cancelling stores the version code under IGNORE_VERSION_CODE so that a non-forced
 * prompt for the same version is skipped afterwards.
 */
package com.rendalio.station.user.update;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendalio.station.R;
import com.rendalio.station.framework.appcation.MyApplicationLike;
import com.rendalio.station.framework.base.BaseDialogFragment;
import com.rendalio.station.framework.common.ActivityStack;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.framework.common.Logger;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import java.util.Calendar;

public class BetaUpdateDialog extends BaseDialogFragment {

    /**
     * Returns without showing anything when no activity is on the stack.
     */
    public static void showIfNeeded() {
        Activity activity = ActivityStack.INSTANCE.peek();
        if (activity == null) {
            return;
        }
        // A forced upgrade (type 2) is shown even when its version was ignored; other types are
        // shown only when not ignored.
        if (Beta.getUpgradeInfo() != null && (Beta.getUpgradeInfo().upgradeType == 2 || !isIgnoredVersion())) {
            BetaUpdateDialog dialog = new BetaUpdateDialog();
            dialog.showDialog(activity, dialog);
        }
    }

    private TextView titleView, versionView, sizeView, timeView, featureView, progressText;
    private ProgressBar progressBar;
    private Button cancelButton, confirmButton;

    @Override
    protected int getLayoutId() {
        return R.layout.upgrade_dialog;
    }

    @Override
    protected void initViews(View view) {
        Logger.error(JSON.toJSONString(Beta.getUpgradeInfo()));
        titleView = findTextView(R.id.beta_title);
        versionView = findTextView(R.id.version);
        sizeView = findTextView(R.id.size);
        timeView = findTextView(R.id.time);
        featureView = findTextView(R.id.beta_upgrade_feature);
        cancelButton = findButton(R.id.beta_cancel_button);
        confirmButton = findButton(R.id.beta_confirm_button);

        // Every view is bound before the download listener is registered below, because the
        // listener's callbacks write to these fields.
        progressBar = (ProgressBar) findView(R.id.update_progressbar);
        progressText = findTextView(R.id.update_progress_text);

        //初始化按钮文案
        updateButtonText(Beta.getStrategyTask());

        titleView.setText(Beta.getUpgradeInfo().title);
        versionView.setText("版本：" + Beta.getUpgradeInfo().versionName);
        sizeView.setText("包大小：" + Formatter.formatFileSize(context, Beta.getUpgradeInfo().fileSize));
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(Beta.getUpgradeInfo().publishTime);
        timeView.setText("更新时间:" + AppUtils.formatDefaultDate(now.getTime()));
        featureView.setText(Beta.getUpgradeInfo().newFeature);

        // The maximum is the file size in bytes, so setProgress with the saved byte count fills
        // the bar in proportion: 5,000,000 saved of 20,000,000 fills a quarter.
        progressBar.setMax((int) Beta.getUpgradeInfo().fileSize);

        // A forced upgrade hides the cancel button and its divider line, leaving download as the
        // only action.
        if (Beta.getUpgradeInfo().upgradeType == 2) {
            cancelButton.setVisibility(View.GONE);
            findView(R.id.btn_line).setVisibility(View.GONE);
        }
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        Beta.registerDownloadListener(new DownloadListener() {

            @Override
            public void onReceive(DownloadTask task) {
                updateButtonText(task);
                // Math.ceil returns a double, so 1 byte saved of 1000 gives 0.1, which rounds up
                // and is shown as "1.0%".
                progressText.setText(
                        Math.ceil((double) task.getSavedLength() / Beta.getUpgradeInfo().fileSize * 100)+"%");
                progressBar.setProgress((int) task.getSavedLength());
            }

            @Override
            public void onCompleted(DownloadTask task) {
                updateButtonText(task);
                progressText.setText("100%");
                progressBar.setProgress((int) task.getSavedLength());
            }

            @Override
            public void onFailed(DownloadTask task, int code, String extMsg) {
                updateButtonText(task);
                progressText.setText("下载失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.beta_cancel_button:
                // The stored string is what isIgnoredVersion compares against, so showIfNeeded
                // stops offering this version unless it is forced.
                Beta.cancelDownload();
                AppUtils.putPreference(getActivity(), "IGNORE_VERSION_CODE", Beta.getUpgradeInfo().versionCode + "");
                dismissDialog();
                break;
            case R.id.beta_confirm_button:
                // The button label follows the status of the returned task, and the progress area
                // is revealed.
                DownloadTask task = Beta.startDownload();
                updateButtonText(task);
                findView(R.id.update_progress).setVisibility(View.VISIBLE);
                // 非强制更新，开始下载后界面自动消失
                if (Beta.getUpgradeInfo().upgradeType != 2
                        && task.getStatus() == DownloadTask.DOWNLOADING) {
                    // Only a non-forced upgrade whose task is already downloading closes the
                    // dialog; a forced one stays open to show progress.
                    dismissDialog();
                }
                break;
        }

    }

    @Override
    protected void onDialogResume() {

    }

    @Override
    protected void onDialogPause() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void unregisterListener() {
        // Pairs with the registerDownloadListener call in initViews.
        Beta.unregisterDownloadListener();
    }

    /**
     * Maps the task status to the confirm button's label; any status not listed leaves the label
     * unchanged.
     */
    public void updateButtonText(DownloadTask task) {
        switch (task.getStatus()) {
            case DownloadTask.INIT:
            case DownloadTask.DELETED:
            case DownloadTask.FAILED:
                confirmButton.setText("开始下载");
                break;
            // A finished task also fills the progress bar and text, so opening the dialog after a
            // completed download shows it as complete.
            case DownloadTask.COMPLETE:
                progressText.setText("100%");
                progressBar.setProgress((int) task.getSavedLength());
                confirmButton.setText("安装");
                break;
            case DownloadTask.DOWNLOADING:
                confirmButton.setText("暂停");
                break;
            case DownloadTask.PAUSED:
                confirmButton.setText("继续下载");
                break;

            default:
                break;
        }
    }

    /**
     * 是否被忽略升级
     */
    public static boolean isIgnoredVersion() {
        // Compares the stored string with the upgrade's versionCode written as a decimal string.
        String version = AppUtils.getPreference(MyApplicationLike.getInstance(), "IGNORE_VERSION_CODE", "");
        return version.equals(Beta.getUpgradeInfo().versionCode + "");
    }

}
