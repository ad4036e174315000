/*
 * Lets the update presenter hand fetched update info back to the dialog.
 */
package com.rendalio.station.user.update;

import com.rendalio.station.framework.base.BaseView;

public interface UpdateView extends BaseView {
    void showUpdate(UpdateInfo info);
}
