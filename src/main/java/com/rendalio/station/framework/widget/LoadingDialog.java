/*
 * Shows a modal loading dialog with an optional message, a cancel flag and an optional
 * auto-dismiss timeout. show() puts the message, cancel flag and timeout (in seconds) into the
 * fragment arguments and keeps the dismiss callback on the instance. initView reads those
 * arguments back, fills in the text and starts a timer that dismisses the dialog when the timeout
 * runs out. onDismissed stops that timer and then notifies the callback.
 */
package com.rendalio.station.framework.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendalio.station.R;
import com.rendalio.station.framework.base.BaseDialogFragment;

/**
 * 加载中对话框
 */
public class LoadingDialog extends BaseDialogFragment {

    private ProgressBar progressBar;
    /**
     * Read from the arguments in initView; until that runs, isCancelable reports false.
     */
    private boolean cancelable=false;
    private String message = "";
    private TextView messageView;
    private CountDownTimer timer;
    private int timeoutMillis = 0;
    private DismissCallback dismissCallback;

    /**
     * 显示对话框
     * @param timeOut 单位秒
     */
    public static LoadingDialog show(Activity activity, String msg, DismissCallback dismissCallback, boolean isCanCancel, int timeOut) {
        // A timeOut of zero or less means no auto-dismiss; for example, 5 becomes a 5000 ms timer
        // in initView.
        LoadingDialog dialog= new LoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putBoolean("isCanCancel", isCanCancel);
        bundle.putInt("timeout", timeOut);
        dialog.setArguments(bundle);
        dialog.dismissCallback = dismissCallback;
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the loadingDialog style for the window instead of the default dialog theme.
        return new Dialog(getActivity(), R.style.loadingDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dialog_loading;
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public void onPreShow() {
    }

    @Override
    protected void initView(View rootView) {
        cancelable=getArguments().getBoolean("isCanCancel",false);
        this.setCancelable(cancelable);
        this.message=getArguments().getString("msg");
        progressBar=(ProgressBar) findView(R.id.pro_loading_dialog);
        messageView=(TextView) findView(R.id.text_loading_dialog);
        if(!TextUtils.isEmpty(message)){
            messageView.setText(message);
        }
        // Converts seconds to milliseconds; a missing or non-positive value leaves timeoutMillis
        // at 0, so no timer is created.
        if(getArguments().getInt("timeout", 0)>0){
            timeoutMillis = getArguments().getInt("timeout", 0);
            timeoutMillis *=1000;
        }
        if(timeoutMillis>0){
            // The interval equals the total length, so no intermediate ticks do any work and only
            // onFinish acts.
            timer= new CountDownTimer(timeoutMillis,timeoutMillis) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    dismissDialog();
                }
            };
            timer.start();
        }
    }

    @Override
    protected void onPostShow() {
    }

    @Override
    protected void onDialogStart() {
    }

    @Override
    protected void onDialogStop() {
    }

    @Override
    protected void onDismissed() {
        // Cancelling first keeps a pending timer from calling dismissDialog after the dialog is
        // already gone.
        if(timer!=null){
            timer.cancel();
        }
        if(dismissCallback!=null){
            dismissCallback.onDismiss();
        }
    }

    public interface DismissCallback{
        public void onDismiss();
    }
}
