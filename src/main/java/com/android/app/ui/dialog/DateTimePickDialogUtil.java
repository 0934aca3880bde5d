/*
 * Opens date, time or combined date-then-time pickers, all seeded from a calendar built once from
 * an initial string, and passes the choice to a callback as text. Dates are written yyyy-MM-dd and
 * times HH:mm in 24-hour form; the combined picker joins the two with a space. Every method shows
 * its dialog before returning it.
 */
package com.android.app.ui.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.android.custom.util.TimeUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期、时间、日期时间选择框；选中的结果以字符串交给回调
 */
public class DateTimePickDialogUtil {

    /**
     * Receives the formatted result once the user confirms a selection.
     */
    public interface selectTimeCallBack {
        void sendTime(String time);
    }

    private final Activity activity;
    /**
     * Set once in the constructor; every dialog this instance opens starts from these values, even
     * after earlier picks.
     */
    private final Calendar calendar;

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.calendar = TimeUtil.getCalendarByInintData(initDateTime);
    }

    public DatePickerDialog datePicKDialog(final selectTimeCallBack callBack) {
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker's month is zero-based; formatDate adds one.
                callBack.sendTime(formatDate(year, month, day));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        return dialog;
    }

    public TimePickerDialog timePicKDialog(final selectTimeCallBack callBack) {
        TimePickerDialog dialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                callBack.sendTime(formatTime(hour, minute));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.show();
        return dialog;
    }

    public DatePickerDialog dateTimePicKDialog(boolean futureOnly, selectTimeCallBack callBack) {
        // Same flow without writing the result into a text field.
        return dateTimePicKDialog(null, futureOnly, callBack);
    }

    /**
     * 先选日期再选时间；futureOnly 时不能选今天以前的日期
     */
    public DatePickerDialog dateTimePicKDialog(final EditText input, boolean futureOnly, final selectTimeCallBack callBack) {
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                final String date = formatDate(year, month, day);
                // The time dialog opens only after a date is confirmed, so cancelling the date
                // dialog ends the flow without a callback.
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        String dateTime = date + " " + formatTime(hour, minute);
                        // The field is filled before the callback runs, so a callback that reads
                        // it sees the new text.
                        if (input != null) {
                            input.setText(dateTime);
                        }
                        callBack.sendTime(dateTime);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (futureOnly) {
            // The minimum is one second before now, so today and later days stay selectable while
            // earlier days are disabled; the time dialog that follows has no limit.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        dialog.show();
        return dialog;
    }

    private static String formatDate(int year, int month, int day) {
        // Month index 0 and day 7 are written as "01" and "07"; the fixed locale keeps the digits
        // ASCII on any device.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day);
    }

    private static String formatTime(int hour, int minute) {
        // Hour 9 and minute 5 give "09:05".
        return String.format(Locale.CHINA, "%02d:%02d", hour, minute);
    }
}
