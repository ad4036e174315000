/*
 * Success callbacks: onAccountBound after an account bind, onWithdrawn after a withdrawal.
 */
package com.rendalio.station.user.earnings.withdrawal;

import com.rendalio.station.framework.base.BaseView;

public interface WithdrawalView extends BaseView {
    void onAccountBound();
    void onWithdrawn();
}
