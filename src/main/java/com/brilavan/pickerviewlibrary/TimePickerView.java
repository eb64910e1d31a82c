/*
 * Wraps a dialog that holds a date picker and a 24-hour time picker. The constructor builds and
 * wires the dialog, and show opens it. Pressing submit turns the picked date and time into a Date
 * for the listener. Submit and cancel both close the dialog.
 */
package com.brilavan.pickerviewlibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.brilavan.brilavan.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：年月日 + 时分，确定后把选中的时间交给监听
 */
public class TimePickerView implements View.OnClickListener {

    public enum Type {
        ALL // 年月日时分
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private Dialog dialog;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.pickerview_time);
        datePicker = (DatePicker) dialog.findViewById(R.id.date_picker);
        timePicker = (TimePicker) dialog.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        dialog.findViewById(R.id.btn_submit).setOnClickListener(this);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Submit with no listener set just dismisses the dialog, the same as cancel.
        if (view.getId() == R.id.btn_submit && timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            // DatePicker's month is zero-based, like Calendar's, so March arrives as 2 and
            // Calendar reads it as March. Seconds are set to 0, but milliseconds keep the current
            // time's value because the Calendar is not cleared.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
            timeSelectListener.onTimeSelect(calendar.getTime());
        }
        dialog.dismiss();
    }
}
