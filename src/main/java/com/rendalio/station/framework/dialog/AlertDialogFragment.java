/*
 * Shows an alert dialog with a title, a message and one OK button. showAlert stores the title and
 * content in the fragment arguments, and onInitView reads them back into the layout. An optional
 * listener can keep the dialog open by returning false from canDismiss.
 */
package com.rendalio.station.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.framework.base.BaseDialogFragment;

public class AlertDialogFragment extends BaseDialogFragment {

	private OnAlertConfirmListener callback;

	public interface OnAlertConfirmListener {
        boolean canDismiss();
    }

	public static AlertDialogFragment showAlert(Activity activity, String title, String content) {
		AlertDialogFragment alert = new AlertDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("content", content);
		alert.setArguments(bundle);
		alert.showDialog(activity, alert);
		return alert;
	}

	public static AlertDialogFragment showAlert(Activity activity, String title, String content, OnAlertConfirmListener callback) {
		AlertDialogFragment alert = new AlertDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("content", content);
		alert.setArguments(bundle);
		// The listener is kept only in this field and is not stored in the arguments bundle.
		alert.callback = callback;
		alert.showDialog(activity, alert);
		return alert;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.alert_dialog;
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.MyDialog);
    }

	@Override
	protected void onInitView(View view) {
		// A transparent window background means only the layout's own background is drawn.
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// Missing keys fall back to an empty string.
		getTextView(R.id.alert_title).setText(getArguments().getString("title", ""));
		getTextView(R.id.alert_content).setText(getArguments().getString("content", ""));
		getButton(R.id.alert_btn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a listener, OK always closes the dialog. With a listener, it closes only
				// when canDismiss returns true.
				if(callback != null) {
					if (callback.canDismiss()) {
						dismissDialog();
					}
				} else {
					dismissDialog();
				}
			}
		});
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
}
