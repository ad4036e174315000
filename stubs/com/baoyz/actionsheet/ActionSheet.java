/*
 * A stand-in for the ActionSheet library (com.baoyz.actionsheet), because no registry serves it.
 * Only the members the app calls: a support Fragment that lays a dimmed overlay over the activity
 * with a bottom panel of plain Buttons, one per other title and a cancel button last. Tapping an
 * other button reports its index and then dismisses (isCancel false); the cancel button, or a tap
 * outside the panel when that is allowed, dismisses with isCancel true.
 */
package com.baoyz.actionsheet;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ActionSheet extends Fragment {
    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";

    private ActionSheetListener listener;
    private View overlay;
    private boolean dismissed;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        final Bundle args = getArguments();
        FrameLayout dim = new FrameLayout(context);
        dim.setBackgroundColor(0x88000000);
        dim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
                    dismiss(true);
                }
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        String[] titles = args.getStringArray(ARG_OTHER_BUTTON_TITLES);
        for (int i = 0; titles != null && i < titles.length; i++) {
            final int index = i;
            Button button = new Button(context);
            button.setText(titles[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                    dismiss(false);
                }
            });
            panel.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Button cancel = new Button(context);
        cancel.setText(args.getString(ARG_CANCEL_BUTTON_TITLE));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
        panel.addView(cancel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dim.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        overlay = dim;
        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(overlay);
        return null;
    }

    private void dismiss(boolean isCancel) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (listener != null) {
            // onDismiss runs here, straight after the remove is committed and before it is carried
            // out, whereas the library calls onDismiss from onDestroyView.
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private String cancelButtonTitle;
        private String[] otherButtonTitles;
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /** Adds the sheet to the fragment manager at once, so its buttons show when this returns. */
        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_BUTTON_TITLE, cancelButtonTitle);
            args.putStringArray(ARG_OTHER_BUTTON_TITLES, otherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, cancelableOnTouchOutside);
            ActionSheet sheet = (ActionSheet) Fragment.instantiate(context, ActionSheet.class.getName(), args);
            sheet.listener = listener;
            fragmentManager.beginTransaction().add(sheet, "actionSheet").commitNowAllowingStateLoss();
            return sheet;
        }
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
