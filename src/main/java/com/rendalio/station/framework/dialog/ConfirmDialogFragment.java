/*
 * Shows a two-button confirm dialog with a title, a message, and cancel and OK buttons.
 * showConfirm puts the texts into the fragment arguments and keeps the listener in a field.
 * onInitView reads the texts back and wires each button to the listener, which decides whether the
 * dialog closes.
 */
package com.rendalio.station.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.rendalio.station.R;
import com.rendalio.station.framework.base.BaseDialogFragment;

public class ConfirmDialogFragment extends BaseDialogFragment {

	private ConfirmListener callback;

	/**
	 * Each method returns whether the dialog should close after its button is pressed.
	 */
	public interface ConfirmListener {
        boolean canConfirm();

        boolean canCancel();
    }

	/**
	 * Leaves the button labels out of the arguments, so onInitView uses the default OK and cancel
	 * strings.
	 */
	public static ConfirmDialogFragment showConfirm(Activity activity, String title, String content, ConfirmListener listener) {
		ConfirmDialogFragment alert = new ConfirmDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("content", content);
		alert.setArguments(bundle);
		alert.callback = listener;
		alert.showDialog(activity, alert);
		return alert;
	}

	/**
	 * leftButton labels the cancel button and rightButton labels the OK button. A null label also
	 * falls back to the default string, because Bundle.getString returns the default for a null
	 * value.
	 */
	public static ConfirmDialogFragment showConfirm(Activity activity, String title, String content, String leftButton, String rightButton, ConfirmListener listener) {
		ConfirmDialogFragment alert = new ConfirmDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("content", content);
		bundle.putString("leftButton", leftButton);
		bundle.putString("rightButtom", rightButton);
		alert.setArguments(bundle);
		alert.callback = listener;
		alert.showDialog(activity, alert);
		return alert;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.confirm_dialog;
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.MyDialog);
    }

	@Override
	protected void onInitView(View view) {
		getTextView(R.id.confirm_title).setText(getArguments().getString("title", ""));
		getTextView(R.id.confirm_content).setText(getArguments().getString("content", ""));
		// The key spelling must match the one used in showConfirm, or the default label is shown.
		getButton(R.id.confirm_btn_ok).setText(getArguments().getString("rightButtom",getResources().getString(R.string.btn_ok)));
		getButton(R.id.confirm_btn_cancel).setText(getArguments().getString("leftButton",getResources().getString(R.string.btn_cancel)));
		getButton(R.id.confirm_btn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no listener, neither button closes the dialog; it stays open until it is
				// dismissed some other way.
				if ((callback != null) && (callback.canConfirm())){
					dismissDialog();
				}
			}
		});
		getButton(R.id.confirm_btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if ((callback != null) && (callback.canCancel())){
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
