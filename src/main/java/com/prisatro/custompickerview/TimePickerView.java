/*
 * Wraps the platform DatePickerDialog: show opens it at today's date, and setting a date passes
 * that day at local midnight to the listener.
 */
package com.prisatro.custompickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择弹窗：选中某一天后交给监听
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context mContext;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        this.mContext = context;
    }

    /**
     * May be set before or after show, since the dialog reads it only when a date is set; with no
     * listener the pick is dropped.
     */
    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.mListener = listener;
    }

    public void show() {
        // The dialog opens at today's year, month and day.
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // clear resets every field, time included, so the Date is local midnight of the
                // picked day rather than carrying the current time.
                picked.clear();
                // The month is zero-based as the dialog supplies it, so January is 0, matching
                // Calendar.
                picked.set(year, month, dayOfMonth);
                if (mListener != null) {
                    mListener.onTimeSelect(picked.getTime());
                }
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }
}
