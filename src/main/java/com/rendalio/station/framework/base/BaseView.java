/*
 * Toast and loading-indicator calls that the base activity and fragments implement.
 */
package com.rendalio.station.framework.base;

/**
 * @desc 弹框接口
 */

public interface BaseView {
    void showToast(String msg);

    void showLoading();

    void hideLoading();
}
