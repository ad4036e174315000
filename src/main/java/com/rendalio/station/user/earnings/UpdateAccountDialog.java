/*
 * A dialog fragment that asks for a new account and a password. OK passes both fields to the
 * listener's submit and dismisses only if it returns true; Cancel dismisses only if canDismiss
 * returns true. The listener is kept in a plain field set by show rather than in the arguments,
 * and while it is null neither button does anything.
 */
package com.rendalio.station.user.earnings;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.framework.base.BaseDialogFragment;

public class UpdateAccountDialog extends BaseDialogFragment {

    public interface AccountDialogListener {
        boolean canDismiss();
        boolean submit(String account, String password);
    }

    private AccountDialogListener listener;

    public static UpdateAccountDialog show(Activity context, AccountDialogListener listener) {
        UpdateAccountDialog dialog = new UpdateAccountDialog();
        dialog.setArguments(new Bundle());
        // Assigned before showDialog so the button handlers bound later can reach it.
        dialog.listener = listener;
        dialog.showDialog(context,dialog);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.update_account_dialog;
    }

    @Override
    protected void bindViews(View view) {
        findView(R.id.update_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交事件
                if (listener != null && listener.submit(getInputText(R.id.update_account),getInputText(R.id.update_password))) {
                    dismissDialog();
                }
            }
        });

        findView(R.id.update_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出当前Dialog
                if (listener != null) {
                    if (listener.canDismiss()) {
                        dismissDialog();
                    }
                }
            }
        });
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the R.style.MyDialog theme instead of the default dialog theme.
        return new Dialog(getActivity(), R.style.MyDialog);
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onFinish() {

    }
}
