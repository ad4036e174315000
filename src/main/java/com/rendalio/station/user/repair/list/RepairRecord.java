/*
 * Bean for one repair report: reason, bike serial, time text and an integer state.
 */
package com.rendalio.station.user.repair.list;

/**
 * 报修记录
 */
public class RepairRecord {
    private String reason;
    private String bikeSn;
    private String time;
    /**
     * 0 未处理, 其他 已处理
     */
    private int state;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getBikeSn() {
        return bikeSn;
    }

    public void setBikeSn(String bikeSn) {
        this.bikeSn = bikeSn;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Only 0 means unhandled, so callers test state == 0; 1, 2 or any other value reads as
     * handled.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
