/*
 * Bean for one withdrawal record, filled through setters and read through getters. It holds the
 * amount as a double, and the paid-out account, time and two identifiers as strings.
 */
package com.rendalio.station.user.cash.data;

/**
 * 提现记录
 */
public class CashRecord {
    private double money;
    private String outAccount;
    private String time;
    /**
     * Both identifiers are kept as text exactly as received.
     */
    private String orderId;
    private String outBizNo;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getOutAccount() {
        return outAccount;
    }

    public void setOutAccount(String outAccount) {
        this.outAccount = outAccount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOutBizNo() {
        return outBizNo;
    }

    public void setOutBizNo(String outBizNo) {
        this.outBizNo = outBizNo;
    }

}
