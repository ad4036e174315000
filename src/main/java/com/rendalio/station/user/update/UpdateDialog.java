/*
 * Shows a server-provided update in a dialog, downloads the APK through DownloadManager, and
 * launches the system installer. show passes the UpdateInfo and a flag through the arguments. When
 * no info arrives, bindViews asks UpdatePresenter to check, and showUpdate runs bindViews again
 * with the result. The ok button's tag is a small state: 0 starts a download, 1 pauses it and 2
 * resumes it; the download listener moves the tag as the task's status changes. The
 * IGNORE_VERSION_CODE preference holds the version number the user chose to skip.
 */
package com.rendalio.station.user.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.rendalio.station.R;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.appcation.MyApplicationLike;
import com.rendalio.station.framework.base.BaseDialogFragment;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.framework.common.DownloadManager;
import com.rendalio.station.framework.common.PathHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateDialog extends BaseDialogFragment<UpdatePresenter> implements UpdateView {

    private TextView titleView;
    private TextView contentView;

    private Button okButton;
    private Button cancelButton;
    private LinearLayout messageLayout;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Null until the first download starts; cancel, pause and resume act on it.
     */
    com.liulishuo.filedownloader.BaseDownloadTask downloadTask;

    private UpdateInfo updateInfo;
    /**
     * Built when the download starts and read by installApk.
     */
    private String apkPath;

    private boolean ignoreEnabled = false;

    /**
     * With showIgnore true the dialog always opens; otherwise it opens only for a needed update
     * that was not ignored.
     */
    public static void show(Activity activity, UpdateInfo item, boolean showIgnore) {
        UpdateDialog dialog = new UpdateDialog();
        boolean isIgnore = dialog.isIgnored(item);
        if (showIgnore || (!isIgnore && item.isneedupdate())) {
            Bundle data = new Bundle();
            data.putParcelable("item", item);
            data.putBoolean("isShowIgnore", showIgnore);
            dialog.setArguments(data);
            dialog.showDialog(activity, dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    @Override
    public boolean isCancelable2() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dialog_update;
    }

    @Override
    protected void initViews(View view) {
        // Registered before any download can start and removed in unregisterListener.
        DownloadManager.getInstance().addListener(downloadListener);
        presenter = new UpdatePresenter(this);
        final Bundle data = getArguments();
        if (data != null) {
            ignoreEnabled = data.getBoolean("isShowIgnore", false);
            if (data.get("item") != null) {
                updateInfo = getArguments().getParcelable("item");
            }
        }
        // Every back key press is consumed, whatever the update type, so back never closes the
        // dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (updateInfo != null && updateInfo.ismustupdate()) {

                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Runs after the arguments are read, because bindViews branches on updateInfo.
        bindViews();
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

    /**
     * Handles three states: no info (show "checking" and ask the presenter), an update is needed
     * (show its details), or already up to date. Because showUpdate calls it again, it re-finds
     * the views and resets the ok tag to 0 on each call.
     */
    private void bindViews() {
        titleView = findTextView(R.id.update_title);
        contentView = findTextView(R.id.update_content);
        messageLayout = (LinearLayout) findView(R.id.update_msg);
        progressLayout = (LinearLayout) findView(R.id.update_progress);
        progressBar = (ProgressBar) findView(R.id.update_progressbar);
        progressText = findTextView(R.id.update_progress_text);

        okButton = findButton(R.id.update_ok);
        // Tag 0 means the next click starts the download.
        okButton.setTag(0);
        cancelButton = findButton(R.id.update_cancel);
        cancelButton.setOnClickListener(this);
        titleView.setText("版本更新");
        if (updateInfo == null) {
            contentView.setText("检查更新中");
            okButton.setVisibility(View.GONE);
            // The presenter's result comes back through showUpdate, which runs this method again
            // with the fetched info.
            presenter.checkUpdate();
        } else if (updateInfo != null && updateInfo.isneedupdate()) {
            titleView.setText("发现新版本:" + updateInfo.getVersion());
            okButton.setVisibility(View.VISIBLE);
            contentView.setText(updateInfo.getDesc());
            okButton.setOnClickListener(this);
            // A forced update clears any ignore entry and hides cancel. A non-forced update that
            // is not ignored also clears the stored entry.
            if (updateInfo.ismustupdate()) {
                AppUtils.removePreference(getActivity(), "IGNORE_VERSION_CODE");
                cancelButton.setVisibility(View.GONE);
            } else if (!isIgnored(updateInfo)) {
                AppUtils.removePreference(getActivity(), "IGNORE_VERSION_CODE");
            }
            // The new version is kept in UserSession.token and broadcast with the "version" extra,
            // so receivers of that action learn of it.
            UserSession.token = updateInfo.getVersion();
            Intent updateIntent = new Intent();
            updateIntent.setAction("com.rendalio.station.user.update");
            updateIntent.putExtra("version", updateInfo.getVersion());
            getActivity().sendBroadcast(updateIntent);
        } else {
            // An up-to-date result clears the version kept in UserSession.token.
            UserSession.token = null;
            contentView.setText("已经是最新版本");
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_cancel:
                // Pauses any running download before the dialog closes.
                if (downloadTask != null) {
                    downloadTask.pause();
                }
                // The version is recorded as ignored only when an update was actually offered.
                if (updateInfo != null && updateInfo.isneedupdate()) {
                    AppUtils.putPreference(getActivity(), "IGNORE_VERSION_CODE", updateInfo.getVersionNum() + "");
                }
                dismissDialog();
                break;
            case R.id.update_ok:
                Integer tag = (Integer) view.getTag();
                switch (tag) {
                    case 0:
                        AppUtils.removePreference(getActivity(), "IGNORE_VERSION_CODE");
                        // The file name is the update directory plus yyyyMMdd, an underscore and
                        // the version number, so version 12 gives "<yyyyMMdd>_12.apk".
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                        final String date = format.format(new Date());
                        apkPath = PathHelper.buildPath("",PathHelper.PathType.eUpdate);
                        apkPath += (date + "_" + updateInfo.getVersionNum() + ".apk");
                        // The dialog is handed to the download; the listener only acts on tasks
                        // whose tag is an UpdateDialog.
                        downloadTask = DownloadManager.getInstance().startDownload(updateInfo.getRemoteurl(), apkPath, UpdateDialog.this);
                        break;
                    case 1:
                        if (downloadTask != null) {
                            downloadTask.pause();
                        }
                        break;
                    case 2:
                        if (downloadTask != null) {
                            // reuse() resets the paused task so that start() can run it again.
                            downloadTask.reuse();
                            downloadTask.start();
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void unregisterListener() {
        DownloadManager.getInstance().removeListener(downloadListener);
    }

    private void installApk() {
        // Installs only while the activity is alive and a download path exists.
        if (getActivity() != null && !getActivity().isFinishing() && !TextUtils.isEmpty(apkPath)) {
            File apkFile = new File(apkPath);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                data = FileProvider.getUriForFile(getActivity(), AppUtils.getProcessName(MyApplicationLike.getInstance()), apkFile);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.setDataAndType(data, "application/vnd.android.package-archive");
            } else {
                data = Uri.fromFile(apkFile);
                installIntent.setDataAndType(data, "application/vnd.android.package-archive");
            }
            getActivity().startActivity(installIntent);
            Process.killProcess(Process.myPid());

            if (!updateInfo.ismustupdate()) {
                dismissDialog();
            }
        }
    }

    DownloadManager.TaskListener downloadListener = new DownloadManager.TaskListener() {

        @Override
        public void onComplete(com.liulishuo.filedownloader.BaseDownloadTask task) {

        }

        @Override
        public void onUpdate(com.liulishuo.filedownloader.BaseDownloadTask task) {
            // The tag check keeps this listener from reacting to other downloads that share
            // DownloadManager.
            Object data = task.getTag();
            if (data != null && data instanceof UpdateDialog) {
                switch (task.getStatus()) {
                    case FileDownloadStatus.error:
                        showToast(task.getErrorCause().getMessage());
                        break;
                    case FileDownloadStatus.paused:
                        // Tag 2 makes the next ok click resume the paused task.
                        okButton.setTag(2);
                        okButton.setText("继续");
                        break;
                    case FileDownloadStatus.completed:
                        progressBar.setProgress(100);
                        progressText.setText("100%");
                        installApk();
                        break;
                    case FileDownloadStatus.pending:
                    case FileDownloadStatus.connected:
                    case FileDownloadStatus.started:
                        messageLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.VISIBLE);
                        // The message gives way to the progress area, and tag 1 makes the next ok
                        // click pause.
                        okButton.setTag(1);
                        okButton.setText("暂停");
                        break;
                    case FileDownloadStatus.progress:
                        // The percentage is cut to a whole number, so 3,000,000 of 12,000,000
                        // bytes gives 25, and 999 of 1000 gives 99.
                        int percent = (int) ((double) task.getSmallFileSoFarBytes() / task.getSmallFileTotalBytes() * 100);
                        progressBar.setProgress(percent);
                        progressText.setText(percent + "%");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Compares the stored preference string with the value of getVersionNum() through
     * String.equals.
     */
    public boolean isIgnored(UpdateInfo updateInfo) {
        String version = AppUtils.getPreference(MyApplicationLike.getInstance(), "IGNORE_VERSION_CODE", "");
        return version.equals(updateInfo.getVersionNum());
    }

    @Override
    public void showUpdate(final UpdateInfo item) {
        this.updateInfo = item;
        bindViews();
    }
}
