/*
 * Bridges ApplyModel and ApplyView: the public methods forward requests to the model with one
 * shared callback, and that callback updates the local GreenDao store before telling the view.
 * Agreeing matches the stored record by apply id and marks it state 1; refusing matches by trip id
 * and marks it state 6, and both store the reason. Plain agree and refuse show a loading indicator
 * first while the WithReason methods do not, yet every callback path starts with hideLoading.
 */
package com.rendalio.station.manage.apply;

import com.rendalio.station.framework.base.ModelView;
import com.rendalio.station.framework.database.ApplyBikeInfo;
import com.rendalio.station.framework.database.ApplyBikeInfoDao;
import com.rendalio.station.framework.database.GreenDaoUtils;

public class ApplyPresenter extends ModelView<ApplyModel, ApplyView> {

    private ApplyModel.ApplyCallback callback = new ApplyModel.ApplyCallback() {
        @Override
        public void onFailure(String msg) {
            view.hideLoading();
            view.showError(msg);
        }

        @Override
        public void onAgreed(int position, String applyId, String reason) {
            view.hideLoading();
            ApplyBikeInfoDao dao = GreenDaoUtils.getInstance().getDaoSession()
                    .getApplyBikeInfoDao();
            // unique() throws if several records share the apply id; when none is stored the store
            // is left alone but the view is still told of success, so the row updates either way.
            ApplyBikeInfo applyBikeInfo = dao.queryBuilder().where(ApplyBikeInfoDao.Properties.ApplyId.eq(applyId)).unique();
            if (applyBikeInfo != null) {
                applyBikeInfo.setReason(reason);
                applyBikeInfo.setState(1);
                dao.update(applyBikeInfo);
            }
            view.onAgreeSuccess(position, reason);
        }

        @Override
        public void onRefused(int position, String tripId, String reason) {
            view.hideLoading();
            ApplyBikeInfoDao dao = GreenDaoUtils.getInstance().getDaoSession()
                    .getApplyBikeInfoDao();
            // Only a record of this trip whose state lies between 0 and 5 is updated
            ApplyBikeInfo applyBikeInfo =
                    dao.queryBuilder().where(ApplyBikeInfoDao.Properties.TripId.eq(tripId),
                            ApplyBikeInfoDao.Properties.State.between(0, 5)).unique();
            // At state 6 a refused record leaves the 0 to 5 range, so a repeated refusal of the
            // same trip finds nothing and leaves the store untouched.
            if (applyBikeInfo != null) {
                applyBikeInfo.setReason(reason);
                applyBikeInfo.setState(6);
                dao.update(applyBikeInfo);
            }
            view.onRefuseSuccess(position, reason);
        }

        @Override
        public void onSuccess() {
            view.hideLoading();
            view.onApplyHandled();
        }

        @Override
        public void onError(String msg) {
            // Any failing request ends here and is reported twice: once as a toast and once
            // through showRefuseError, even for agree requests.
            view.hideLoading();
            view.showToast(msg);
            view.showRefuseError(msg);
        }

        @Override
        public void onMessage(String msg) {

        }
    };

    public ApplyPresenter(ApplyView view) {
        setModelAndView(new ApplyModel(), view);
    }

    /**
     * The loading indicator shown here is hidden by whichever callback method the reply reaches,
     * since each of them calls hideLoading first.
     */
    public void agree(String applyId) {
        view.showLoading();
        model.agreeApply(applyId, callback);
    }

    public void refuse(String applyId) {
        view.showLoading();
        model.refuseApply(applyId, callback);
    }


    public void agreeWithReason(int position, String id, String reason) {
        model.agreeWithReason(position, id, reason, callback);
    }

    public void refuseWithReason(int position, String id, String reason) {
        model.refuseWithReason(position, id, reason, callback);
    }


}
