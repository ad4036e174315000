/*
 * Dialog that asks for a password and hands it to a PasswordCheck given by the caller. OK closes
 * the dialog only when verify accepts the text typed in the password field. Cancel closes it only
 * when there is no check or canClose agrees, so the caller decides whether the dialog can be
 * dismissed.
 */
package com.rendalio.station.sys;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.framework.base.BaseDialogFragment;

/**
 * 密码输入对话框
 */
public class PasswordDialog extends BaseDialogFragment {

    /**
     * Not saved in the arguments, so after the fragment is recreated this is null; then OK does
     * nothing and cancel closes the dialog.
     */
    private PasswordCheck check;

    /**
     * Fragments are rebuilt through a public no-argument constructor, so this one must stay.
     */
    public PasswordDialog() {

    }

    public static PasswordDialog show(Activity activity, PasswordCheck check) {
        PasswordDialog dialog = new PasswordDialog();
        dialog.setArguments(new Bundle());
        dialog.check = check;
        dialog.show(activity, dialog);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.password_dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.MyDialog);
    }

    @Override
    protected void initViews(View view) {
        findViewCached(R.id.password_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check != null) {
                    String password = getTextOf(R.id.password_content);
                    // A wrong password leaves the dialog open so the user can try again.
                    if (check.verify(password)) {
                        closeDialog();
                    }
                }
            }
        });
        findViewCached(R.id.password_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check == null || check.canClose()) {
                    closeDialog();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void unregisterListener() {

    }

    /**
     * Callbacks the caller supplies: verify decides whether OK closes, and canClose whether cancel
     * closes.
     */
    public interface PasswordCheck {

        public boolean canClose();

        public boolean verify(String password);

    }

}
