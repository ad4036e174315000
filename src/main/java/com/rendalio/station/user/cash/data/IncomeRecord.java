/*
 * Bean for one income record, filled through setters, with an integer type code, remarks, time
 * text and a double amount.
 */
package com.rendalio.station.user.cash.data;

/**
 * 收益记录
 */
public class IncomeRecord {
    /**
     * 0 其他, 1 租车, 2 收车
     */
    private int type;
    /**
     * Remarks and time are plain text as received; nothing here parses them.
     */
    private String remarks;
    private String time;
    private double money;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

}
