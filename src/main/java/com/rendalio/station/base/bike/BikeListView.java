/*
 * Screen callbacks: show loaded bikes, and mark a repair result by row position.
 */
package com.rendalio.station.base.bike;

import com.rendalio.station.framework.base.BaseView;

import java.util.List;

public interface BikeListView extends BaseView {
    void showBikeList(List<BikeInfo> bikeInfos);
    void showRepairResult(int position);
}
