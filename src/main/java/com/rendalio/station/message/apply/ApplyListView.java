package com.rendalio.station.message.apply;

import com.rendalio.station.framework.base.BaseView;
import com.rendalio.station.framework.database.ApplyBikeInfo;

import java.util.List;

/**
 * A page of applications comes back as a 1-based page index, the total page count and that page's
 * items.
 */
public interface ApplyListView extends BaseView {

    void onListLoaded(int pageIndex, int totalPages, List<ApplyBikeInfo> list);
}
