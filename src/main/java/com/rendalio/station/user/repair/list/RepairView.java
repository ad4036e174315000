/*
 * The view callback receives one page of records along with its page number and the total page
 * count.
 */
package com.rendalio.station.user.repair.list;

import com.rendalio.station.framework.base.BaseView;

import java.util.List;

public interface RepairView extends BaseView {
    void showRecords(List<RepairRecord> records, int page, int pageCount);
}
