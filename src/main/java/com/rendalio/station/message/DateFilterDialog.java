package com.rendalio.station.message;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.rendalio.station.R;
import com.rendalio.station.framework.base.BaseDialogFragment;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.framework.common.Logger;
import com.rendalio.station.framework.dialog.AlertDialogFragment;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Modal filter for the apply list: picks state, type and a start/end date, and hands them back
 * through DateFilterListener only when OK is pressed and the range is valid.
 */
public class DateFilterDialog extends BaseDialogFragment {

    Spinner typeSpinner, stateSpinner;
    TextView startDateView, endDateView;
    Calendar calendar = Calendar.getInstance();
    Calendar startCalendar, endCalendar;
    DateFilterListener listener;
    String state, type;

    @Override
    protected int getLayoutRes() {
        return R.layout.message_date_dialog;
    }

    /**
     * Dates travel through the arguments Bundle as "yyyy-MM-dd" strings; a null date becomes "" so
     * onInitView falls back to today. The listener is held in a field, not the Bundle, so it is
     * lost if the fragment is recreated.
     */
    public static void show(Activity activity, String state, String type, Date startDate, Date endDate, DateFilterListener listener) {
        DateFilterDialog dialog = new DateFilterDialog();
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        bundle.putString("type", type);
        bundle.putString("startDate", startDate == null ? "" : AppUtils.formatDate(startDate, "yyyy-MM-dd"));
        bundle.putString("endDate", endDate == null ? "" : AppUtils.formatDate(endDate, "yyyy-MM-dd"));
        dialog.setArguments(bundle);
        dialog.listener = listener;
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected void onInitView(View view) {
        startDateView = findTextView(R.id.date_start);
        endDateView = findTextView(R.id.date_end);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        findView(R.id.date_btn_cancel).setOnClickListener(this);
        findView(R.id.date_btn_ok).setOnClickListener(this);
        typeSpinner = (Spinner) findView(R.id.apply_type);
        stateSpinner = (Spinner) findView(R.id.apply_state);

        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();

        // Arguments are read before the spinner selections below, because setSelection uses these
        // stored strings as indexes.
        state = getArguments().getString("state");
        type = getArguments().getString("type");

        // An unparsable date only logs the error; the calendar keeps the current time, so the view
        // still shows a date.
        try {
            if (!TextUtils.isEmpty(getArguments().getString("startDate", "")))
                startCalendar.setTime(AppUtils.parseDate(getArguments().getString("startDate", ""), "yyyy-MM-dd"));
            if (!TextUtils.isEmpty(getArguments().getString("endDate", "")))
                endCalendar.setTime(AppUtils.parseDate(getArguments().getString("endDate", ""), "yyyy-MM-dd"));
        } catch (ParseException e) {
            Logger.error(Log.getStackTraceString(e));
        }

        // Both calendars keep today's time of day, not midnight; only the date part is shown and
        // passed on.
        startDateView.setText(AppUtils.formatDate(startCalendar.getTime(), "yyyy-MM-dd"));
        endDateView.setText(AppUtils.formatDate(endCalendar.getTime(), "yyyy-MM-dd"));

        String[] typeNames = getResources().getStringArray(R.array.apply_log_type);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, typeNames);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 means "all"; otherwise the position is the filter value
                if (position == 0)
                    type = "";
                else
                    type = position + "";

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                type = "";
            }
        });

        // type must be a decimal index inside apply_log_type; a non-numeric value throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(type)) {
            typeSpinner.setSelection(Integer.parseInt(type));
        } else {
            typeSpinner.setSelection(0);
        }

        String[] stateNames = getResources().getStringArray(R.array.apply_log_state);
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, stateNames);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(stateAdapter);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0)
                    state = "";
                else
                    state = position + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                state = "";
            }
        });
        // Same rule as type: state must be "" or a valid index into apply_log_state.
        if (!TextUtils.isEmpty(state)) {
            stateSpinner.setSelection(Integer.parseInt(state));
        } else {
            stateSpinner.setSelection(0);
        }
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
            case R.id.date_start:
                // The picker opens on the currently held date; the chosen day keeps the calendar's
                // earlier time of day.
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        startCalendar.set(year, month, dayOfMonth);
                        startDateView.setText(AppUtils.formatDate(startCalendar.getTime(), "yyyy-MM-dd"));
                    }
                }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.date_end:
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        endCalendar.set(year, month, dayOfMonth);
                        endDateView.setText(AppUtils.formatDate(endCalendar.getTime(), "yyyy-MM-dd"));
                    }
                }, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.date_btn_cancel:
                dismissDialog();
                break;
            // With no listener, OK just closes the dialog with no date check.
            case R.id.date_btn_ok:
                if (listener != null) {
                    // Compares full timestamps, time of day included; equal dates pass. On failure
                    // the alert is shown and the dialog stays open.
                    if (startCalendar.getTimeInMillis() > endCalendar.getTimeInMillis()) {
                        AlertDialogFragment.showAlert(context, "提示", "开始日期不能大于结束日期");
                        break;
                    }
                    listener.onDateFilter(state, type, startCalendar.getTime(), endCalendar.getTime());
                }
                dismissDialog();
                break;
        }
    }

    public interface DateFilterListener {
        void onDateFilter(String state, String type, Date startDate, Date endDate);
    }

}
