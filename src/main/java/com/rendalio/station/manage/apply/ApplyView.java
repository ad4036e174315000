/*
 * Callbacks the apply presenter drives on its screen once agree and refuse requests finish or
 * fail.
 */
package com.rendalio.station.manage.apply;

import com.rendalio.station.framework.base.BaseView;

public interface ApplyView extends BaseView {
    void showError(String msg);

    void onAgreeSuccess(int position, String reason);

    void onRefuseSuccess(int position, String reason);

    void showRefuseError(String msg);

    void onApplyHandled();

}
