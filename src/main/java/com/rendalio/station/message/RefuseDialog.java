package com.rendalio.station.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.framework.base.BaseDialogFragment;
import com.rendalio.station.framework.database.ApplyBikeInfo;
import com.rendalio.station.manage.apply.ApplyPresenter;
import com.rendalio.station.manage.apply.ApplyView;

/**
 * Dialog that sends the typed reason for one application through ApplyPresenter and passes the
 * result to the caller's ApplyView.
 */
public class RefuseDialog extends BaseDialogFragment<ApplyPresenter> implements ApplyView {

    private ApplyBikeInfo applyInfo;
    public ApplyView listener;
    private int position;

    /**
     * position is passed back unchanged in the success callbacks so the caller can find the list
     * row.
     */
    public static void show(Activity activity, ApplyBikeInfo applyInfo, int position, ApplyView listener) {
        RefuseDialog dialog = new RefuseDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", applyInfo);
        bundle.putInt("position", position);
        dialog.setArguments(bundle);
        dialog.listener = listener;
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.refuse_dialog;
    }

    @Override
    protected void onInitView(View view) {
        position = getArguments().getInt("position");
        applyInfo = getArguments().getParcelable("item");
        presenter = new ApplyPresenter(this);

        findView(R.id.refuse_btn).setOnClickListener(this);
        findView(R.id.refuse_close).setOnClickListener(this);
    }

    @Override
    protected void onResumeView() {

    }

    @Override
    protected void onPauseView() {

    }

    @Override
    protected void onStartView() {

    }

    @Override
    protected void onStopView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refuse_close:
                dismissDialog();
                break;
            case R.id.refuse_btn:
                // State 0 calls agreeWithReason with the apply id; state 5 calls refuseWithReason
                // with the trip id. Any other state only shows a toast and sends nothing.
                if (applyInfo.getState() ==  0)
                    presenter.agreeWithReason(position, applyInfo.getApplyId(), getInputText(R.id.refuse_et));
                else if (applyInfo.getState() == 5)
                    presenter.refuseWithReason(position, applyInfo.getTripId(), getInputText(R.id.refuse_et));
                else
                    showToast("无效操作");
                break;
        }
    }

    /**
     * An error just closes the dialog; the message is not shown.
     */
    @Override
    public void showRefuseError(String message) {
        dismissDialog();
    }

    @Override
    public void onApplyHandled() {

    }

    @Override
    public void showError(String message) {

    }

    /**
     * Tells the caller before dismissing, so the callback runs while the dialog is still attached.
     */
    @Override
    public void onRefuseSuccess(int position, String reason) {
        if (listener != null)
            listener.onRefuseSuccess(position, reason);
        dismissDialog();
    }

    @Override
    public void onAgreeSuccess(int position, String reason) {
        if (listener != null)
            listener.onAgreeSuccess(position, reason);
        dismissDialog();
    }

}
