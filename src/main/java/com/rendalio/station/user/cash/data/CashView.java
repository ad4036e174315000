/*
 * Callbacks through which the presenter hands each loaded page, its index and the page count to a
 * screen.
 */
package com.rendalio.station.user.cash.data;

import com.rendalio.station.framework.base.BaseView;

import java.util.List;

public interface CashView extends BaseView {
    void showIncomeList(int pageIndex,int pageCount, List<IncomeRecord> records);

    void showCashList(int pageIndex,int pageCount, List<CashRecord> records);
}
