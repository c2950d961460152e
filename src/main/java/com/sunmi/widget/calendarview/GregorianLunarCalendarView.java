/*
 * Three NumberPickerView columns, year (1901 to 2100), month (1 to 12) and day, all share this
 * view as their change listener. A change of year or month recomputes the day column's maximum for
 * that month. Every change, and every init, then reports a freshly built CalendarData to the one
 * listener. addPicker is also used by CalendarDateTimeView to build its time columns.
 */
package com.sunmi.widget.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Year, month and day columns of the Gregorian calendar. The day column follows the month and
 * leap years.
 */
public class GregorianLunarCalendarView extends LinearLayout implements NumberPicker.OnValueChangeListener {

    private static final int YEAR_START = 1901;
    private static final int YEAR_STOP = 2100;

    private final NumberPickerView mYearPickerView;
    private final NumberPickerView mMonthPickerView;
    private final NumberPickerView mDayPickerView;
    private OnDateChangedListener mOnDateChangedListener;

    public GregorianLunarCalendarView(Context context) {
        this(context, null);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Children are added year, month, day, so their child indexes are 0, 1 and 2, which
        // CalendarDateTimeView and the tests use to reach them.
        mYearPickerView = addPicker(this, YEAR_START, YEAR_STOP, this);
        mMonthPickerView = addPicker(this, 1, 12, this);
        mDayPickerView = addPicker(this, 1, 31, this);
        // Runs before any listener can be set, so this first fill reports to no one.
        init(null);
    }

    /**
     * Adds a column of equal width showing min to max to the parent.
     */
    static NumberPickerView addPicker(LinearLayout parent, int min, int max, NumberPicker.OnValueChangeListener listener) {
        NumberPickerView picker = new NumberPickerView(parent.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener(listener);
        // Width 0 with weight 1 splits the row's free width among the columns by weight.
        parent.addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Shows the calendar's date, or today when it is null, and reports it as a date change.
     */
    public void init(Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        mYearPickerView.setValue(calendar.get(Calendar.YEAR));
        mMonthPickerView.setValue(calendar.get(Calendar.MONTH) + 1);
        // The day range must match the new month before the day is set; e.g. going from February
        // (max 29) to the 31st of January, day 31 lies outside the old range until it is updated.
        updateDayRange();
        mDayPickerView.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        notifyDateChanged();
    }

    /**
     * Gregorian is the only mode of this view, so its columns already show Gregorian values.
     */
    public void toGregorianMode() {
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A day change cannot alter the month's length, so only year or month changes recompute
        // the range.
        if (picker != mDayPickerView) {
            updateDayRange();
        }
        notifyDateChanged();
    }

    /** The day column ends at the last day of the shown month; a later day moves back to it. */
    private void updateDayRange() {
        // Day 1 of the shown month; getActualMaximum then gives the month's length, e.g. year 2024
        // month 2 gives 29 and year 2023 gives 28.
        Calendar month = new GregorianCalendar(mYearPickerView.getValue(), mMonthPickerView.getValue() - 1, 1);
        mDayPickerView.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void notifyDateChanged() {
        if (mOnDateChangedListener != null) {
            mOnDateChangedListener.onDateChanged(getCalendarData());
        }
    }

    public CalendarData getCalendarData() {
        // Builds a new GregorianCalendar on each call, with zero time fields, so callers may
        // change it freely.
        return new CalendarData(new GregorianCalendar(mYearPickerView.getValue(),
                mMonthPickerView.getValue() - 1, mDayPickerView.getValue()));
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        mOnDateChangedListener = listener;
    }

    public void setNumberPickerYearVisibility(int visibility) {
        mYearPickerView.setVisibility(visibility);
    }

    public void setNumberPickerMonthVisibility(int visibility) {
        mMonthPickerView.setVisibility(visibility);
    }

    public void setNumberPickerDayVisibility(int visibility) {
        mDayPickerView.setVisibility(visibility);
    }

    /**
     * The date shown by the columns.
     */
    public static class CalendarData {
        private final Calendar calendar;

        public CalendarData(Calendar calendar) {
            this.calendar = calendar;
        }

        /**
         * Returns the held Calendar itself, not a copy.
         */
        public Calendar getCalendar() {
            return calendar;
        }
    }

    public interface OnDateChangedListener {
        void onDateChanged(CalendarData calendarData);
    }
}
