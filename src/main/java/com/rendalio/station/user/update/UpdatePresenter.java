/*
 * Reads the installed app's version code, asks UpdateModel for update info and passes the result
 * to the view's showUpdate. Messages and errors are not passed on to the view.
 */
package com.rendalio.station.user.update;

import com.rendalio.station.framework.appcation.MyApplicationLike;
import com.rendalio.station.framework.base.ModelView;
import com.rendalio.station.framework.common.AppUtils;

public class UpdatePresenter extends ModelView<UpdateModel, UpdateView> {

    public UpdatePresenter(UpdateView view) {
        setModelAndView(new UpdateModel(), view);
    }

    public void checkUpdate() {
        int version = AppUtils.getVersionCode(MyApplicationLike.getInstance());
        model.checkUpdate(version, new UpdateModel.UpdateCallback() {
            @Override
            public void onResult(UpdateInfo info) {
                view.showUpdate(info);
            }

            @Override
            public void onMessage(String msg) {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
