/*
 * Year, month and day picker whose wheels start at the date from setSelectedDate, or today, within
 * a year range that defaults to 1900 through the current year; on confirm the day is limited to
 * the length of the chosen month.
 */
package com.meldafen.core.third.datepicker.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月日选择器；选出的月、日为两位数字
 */
public class DatePicker extends ConfirmPicker {
    private int startYear = 1900;
    private int endYear = Calendar.getInstance().get(Calendar.YEAR);
    private final Calendar selected = Calendar.getInstance();
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;
    private OnYearMonthDayPickListener onDatePickListener;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setSelectedDate(Date date) {
        selected.setTime(date);
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.onDatePickListener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        // A selected year outside the range is clamped by addWheel to the first or last year.
        yearWheel = addWheel(row, numbers(startYear, endYear, 4), selected.get(Calendar.YEAR) - startYear, "年");
        // Calendar.MONTH is zero-based, matching the index of "01" to "12".
        monthWheel = addWheel(row, numbers(1, 12, 2), selected.get(Calendar.MONTH), "月");
        dayWheel = addWheel(row, numbers(1, 31, 2), selected.get(Calendar.DAY_OF_MONTH) - 1, "日");
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Day 1 keeps the set from rolling into the next month, so the maximum below is that of
        // the chosen month.
        calendar.set(startYear + yearWheel.getValue(), monthWheel.getValue(), 1);
        // Day 31 in a 30-day month gives 30; February depends on the chosen year.
        int day = Math.min(dayWheel.getValue() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        onDatePickListener.onDatePicked(String.valueOf(startYear + yearWheel.getValue()),
                String.format("%02d", monthWheel.getValue() + 1), String.format("%02d", day));
    }
}
