/*
 * Success callbacks: initToolbar after an account bind, openAppSettings after a withdrawal.
 */
package com.rendalio.station.user.earnings.withdrawal;

import com.rendalio.station.framework.base.BaseView;

public interface WithdrawalView extends BaseView {
    void initToolbar();
    void openAppSettings();
}
