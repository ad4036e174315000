/*
 * Bean holding only a withdrawal's amount as a double.
 */
package com.rendalio.station.user.earnings.withdrawal;

/**
 * 提现结果
 */
public class WithdrawalResult {
    private double money;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

}
