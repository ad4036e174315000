/*
 * Login screen: the button passes the entered station number and password to LoginPresenter. The
 * LoginView callbacks either open the main screen or show the presenter's message in an alert.
 * isBackEnabled returns false, and the hardware back key is intercepted to ask for confirmation
 * before the whole process exits.
 */
package com.rendalio.station.user;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.base.login.LoginPresenter;
import com.rendalio.station.base.login.LoginView;
import com.rendalio.station.framework.base.BaseActivity;
import com.rendalio.station.framework.dialog.AlertDialogFragment;
import com.rendalio.station.framework.dialog.ConfirmDialogFragment;
import com.rendalio.station.main.MainActivity;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView {

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        presenter = new LoginPresenter(this);
        findButton(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // Both fields are passed as raw text, empty strings included; no check is made in
                // this activity.
                presenter.login(findEditText(R.id.login_sn_et).getText().toString(), findEditText(R.id.login_pwd_et).getText().toString());
                break;
        }
    }

    /**
     * The login success callback opens the main screen and finishes, so back cannot return here.
     */
    @Override
    public void onLoginSuccess() {
        startActivity(MainActivity.createIntent(LoginActivity.this));
        finish();
    }

    @Override
    public void onLoginError(String msg) {
        // The presenter's message is shown unchanged under a login-failed title.
        AlertDialogFragment.showAlert(LoginActivity.this,"登录失败",msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //点击了back键
            ConfirmDialogFragment.showConfirm(LoginActivity.this, "提示", "确认退出？", new ConfirmDialogFragment.ConfirmListener() {
                @Override
                public boolean canCancel() {
                    // Cancelling just closes the dialog and leaves the user on the login screen.
                    return true;
                }

                @Override
                public boolean canConfirm() {
                    // System.exit ends the whole process rather than only this activity, so every
                    // other activity still open goes with it.
                    System.exit(0);
                    return true;
                }
            });

            // The key is consumed; the confirmation decides whether the app exits.
            return true;
        }

        // Every key other than back keeps its default handling.
        return super.onKeyDown(keyCode, event);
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
}
