/*
 * Sits between WithdrawalView and WithdrawalApi. It validates the typed amount, shows loading, and
 * calls the API with the session's sn. A single shared callback hides loading, writes results into
 * UserSession, and then tells the view to refresh.
 */
package com.rendalio.station.user.earnings.withdrawal;

import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.base.ModelView;

public class WithdrawalPresenter extends ModelView<WithdrawalApi, WithdrawalView> {

    public WithdrawalPresenter(WithdrawalView view) {
        setModelAndView(new WithdrawalApi(), view);
    }

    public void bindAccount(String password,String account){
        view.showLoading();
        model.bindAccount(UserSession.getUserInfo().getSn(), password, account, callback);
    }

    public void submitWithdraw(String password,String money){
        double value;
        try {
            value = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            // empty or malformed input falls under the minimum amount check
            value = 0;
        }
        // With the 0.11 threshold, "0.1" and the 0 from unparseable input are rejected, while
        // "0.11" passes.
        if (value < 0.11){
            view.showToast("提现金额需大于0.1元");
            return;
        }
        // Checked against the cached session balance, and equality passes: with a balance of 5.0,
        // entering 5.0 goes through.
        if (value > UserSession.getUserInfo().getBalance()){
            view.showToast("提现金额不能大于余额");
            return;
        }
        view.showLoading();
        model.withdraw(UserSession.getUserInfo().getSn(), password, value, callback);
    }

    private WithdrawalApi.WithdrawalCallback callback = new WithdrawalApi.WithdrawalCallback() {
        @Override
        public void onBound(String account) {
            view.hideLoading();
            // The session object is changed in place and then handed back to setUserInfo so the
            // stored copy carries the new account.
            UserSession.getUserInfo().setAlipayAccount(account);
            UserSession.setUserInfo(UserSession.getUserInfo());
            view.onAccountBound();
        }

        @Override
        public void onWithdrawn(WithdrawalResult result) {
            view.hideLoading();
            // Subtracts the server's result.getMoney(), not the typed amount; for example, balance
            // 10.0 and a returned 3.5 leave 6.5.
            UserSession.getUserInfo().setBalance(UserSession.getUserInfo().getBalance() - result.getMoney());
            UserSession.setUserInfo(UserSession.getUserInfo());
            view.onWithdrawn();
        }

        // Ignored, so loading is hidden only by success or error.
        @Override
        public void onMessage(String msg) {

        }

        @Override
        public void onError(String errorMsg) {
            view.hideLoading();
            view.showToast(errorMsg);
        }
    };
}
