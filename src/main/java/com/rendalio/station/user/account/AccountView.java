/*
 * Callbacks the account presenter uses to report completed account changes.
 */
package com.rendalio.station.user.account;

import com.rendalio.station.framework.base.BaseView;

public interface AccountView extends BaseView {
    void onAccountChanged();

    void onInfoSaved();
}
