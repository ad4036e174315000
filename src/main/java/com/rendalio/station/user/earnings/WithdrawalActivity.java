/*
 * Shows the withdrawal screen. It displays the balance and payout account read from UserSession,
 * an amount field, a withdraw button that opens a password dialog, and a tappable account box that
 * opens UpdateAccountDialog. Both dialogs pass their input to WithdrawalPresenter, which calls the
 * server and, on success, updates UserSession. The presenter then calls back onAccountBound after
 * an account change or onWithdrawn after a withdrawal; here these two refresh the shown text and
 * show a toast, and a withdrawal also sets RESULT_OK so the income list reloads. The toolbar menu
 * opens the cash list, and the presenter must exist before any click reaches onClick.
 */
package com.rendalio.station.user.earnings;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.rendalio.station.R;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.base.BaseActivity;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.sys.PasswordDialog;
import com.rendalio.station.user.cash.CashListActivity;
import com.rendalio.station.user.earnings.withdrawal.WithdrawalPresenter;
import com.rendalio.station.user.earnings.withdrawal.WithdrawalView;

public class WithdrawalActivity extends BaseActivity<WithdrawalPresenter> implements WithdrawalView {

    /**
     * Read only when the password dialog verifies, so the amount sent is the text at that moment,
     * not at screen creation.
     */
    private EditText moneyInput;

    public static Intent createIntent(Context context) {
        return new Intent(context, WithdrawalActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.withdrawal_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cash, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the cash item is handled here, and every item still goes on to the superclass
        // handler.
        if (item.getItemId() == R.id.menu_item_cash) {
            startActivity(CashListActivity.newIntent(this));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String[] getPermissions() {
        // No runtime permissions are requested, which is why the granted and denied callbacks
        // below are empty.
        return new String[0];
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }

    @Override
    protected void initView() {
        setToolbarTitle("提现");
        // Created before the click listeners are attached, because every dialog callback goes
        // through presenter.
        presenter = new WithdrawalPresenter(this);
        // The empty-string prefix turns the formatted balance into text for setText.
        findTextView(R.id.withdrawal_balance).setText(""+AppUtils.formatDouble(UserSession.getUserInfo().getBalance()));
        findTextView(R.id.withdrawal_username).setText(UserSession.getUserInfo().getAlipayAccount());
        findButton(R.id.withdrawal_btn).setOnClickListener(this);
        moneyInput = findEditText(R.id.withdrawal_money);
        // Both this box and the withdraw button use the activity as listener, so their clicks end
        // up in onClick below.
        findViewCached(R.id.account_box).setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.account_box:
                UpdateAccountDialog.show(this, new UpdateAccountDialog.AccountDialogListener() {
                    @Override
                    public boolean canDismiss() {
                        return true;
                    }
                    @Override
                    public boolean submit(String account, String password) {
                        // The dialog hands over (account, password) but the presenter takes
                        // (password, account). Returning true closes the dialog at once, before
                        // the server replies, so a failure shows up only as a toast.
                        presenter.bindAccount(password, account);
                        return true;
                    }
                });
                break;
            case R.id.withdrawal_btn:
                PasswordDialog.show(this, new PasswordDialog.PasswordCheck() {
                    @Override
                    public boolean canClose() {
                        return true;
                    }

                    @Override
                    public boolean verify(String password) {
                        // The raw text is passed on, because parsing and the minimum and balance
                        // checks live in the presenter. Returning true closes the dialog even if
                        // those checks reject the amount.
                        presenter.submitWithdraw(password, moneyInput.getText().toString());
                        return true;
                    }
                });
                break;
            default:break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onAccountBound() {
        // Runs after a successful bind; the presenter has already stored the new account in the
        // session, so re-reading it refreshes the label.
        findTextView(R.id.withdrawal_username).setText(UserSession.getUserInfo().getAlipayAccount());
        showToast("账号修改成功");
    }

    @Override
    public void onWithdrawn() {
        // Runs after a successful withdrawal; the presenter has already subtracted the returned
        // amount from the session balance.
        findTextView(R.id.withdrawal_balance).setText(""+AppUtils.formatDouble(UserSession.getUserInfo().getBalance()));
        showToast("提现成功");
        setResult(RESULT_OK);
    }
}
