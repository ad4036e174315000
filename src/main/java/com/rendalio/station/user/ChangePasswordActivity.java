/*
 * Screen where a logged-in user changes the password: the submit button hands the three password
 * fields to AccountPresenter, and the AccountView callback onAccountChanged ends the session. That
 * callback clears the stored user and shows an alert asking the user to log in again. Confirming
 * the alert empties the activity stack and opens LoginActivity. getPermissions returns an empty
 * array, and the permission hooks, initData and onInfoSaved do nothing here.
 */
package com.rendalio.station.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.base.BaseActivity;
import com.rendalio.station.framework.common.ActivityStack;
import com.rendalio.station.framework.dialog.AlertDialogFragment;
import com.rendalio.station.user.account.AccountPresenter;
import com.rendalio.station.user.account.AccountView;

public class ChangePasswordActivity extends BaseActivity<AccountPresenter> implements AccountView {

    public static Intent newIntent(Context context) {
        return new Intent(context, ChangePasswordActivity.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.menu_change_pass;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_password_activity;
    }

    @Override
    protected void initView() {
        // The presenter is created with this activity as its view before the submit listener is
        // attached, so a click always finds it set.
        presenter=new AccountPresenter(this);
        findViewCached(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
       switch (view.getId()){
            case R.id.btn_submit:
                // Passes the old password and both entries of the new one as raw text; this
                // activity does not compare the two new entries itself.
                presenter.changePassword(getTextOf(R.id.old_passs),getTextOf(R.id.new_pass),getTextOf(R.id.new_pass2));
                break;
        }

    }

    @Override
    protected void initData() {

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

    @Override
    public void onAccountChanged() {
        // The stored user is cleared before the alert appears, so the session is already gone even
        // if the dialog is never confirmed.
        UserSession.setUserInfo(null);
        AlertDialogFragment.showAlert(ChangePasswordActivity.this, "提示", "密码修改成功，请重新登录", new AlertDialogFragment.OnAlertConfirmListener() {
            @Override
            public boolean canDismiss() {
                ActivityStack.INSTANCE.clear();
                startActivity(LoginActivity.newIntent(ChangePasswordActivity.this));
                return true;
            }
        });
    }

    @Override
    public void onInfoSaved() {

    }
}
