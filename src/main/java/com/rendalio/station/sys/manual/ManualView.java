/*
 * Screen contract the presenter calls with a parsed manual response or one page of items.
 */
package com.rendalio.station.sys.manual;

import com.rendalio.station.framework.base.BaseView;

import java.util.List;

public interface ManualView extends BaseView {

    public void onResult(ManualResponse response);

    public void showList(List<ManualItem> list, int page, int pageCount);

}
