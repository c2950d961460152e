/*
 * Puts a GregorianLunarCalendarView and hour and minute NumberPickerViews in one row. Only the
 * date columns report changes: this view listens to them and passes on a Calendar that getCalendar
 * completes with the hour and minute read at that moment. The time columns have no listener, so
 * moving them alone reports nothing.
 */
package com.sunmi.widget.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Date columns (a GregorianLunarCalendarView) followed by hour and minute columns.
 */
public class CalendarDateTimeView extends LinearLayout implements GregorianLunarCalendarView.OnDateChangedListener {

    private final GregorianLunarCalendarView mDateView;
    private final NumberPickerView mHourPickerView;
    private final NumberPickerView mMinutePickerView;
    private OnDateChangedListener mOnDateChangedListener;

    public CalendarDateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mDateView = new GregorianLunarCalendarView(context);
        // The listener is attached after the date view's constructor has filled its columns, so
        // that first fill reports to no one while this view's time columns do not exist yet.
        mDateView.setOnDateChangedListener(this);
        // The year's four digits get 1.6 shares and every other column one, so at 320 dp each
        // column shows its whole value.
        ((LayoutParams) mDateView.getChildAt(0).getLayoutParams()).weight = 1.6f;
        // 3.6 is the sum of the date view's column weights (1.6 + 1 + 1), so its columns get the
        // same width per share as the hour and minute columns of weight 1.
        addView(mDateView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3.6f));
        mHourPickerView = GregorianLunarCalendarView.addPicker(this, 0, 23, null);
        mMinutePickerView = GregorianLunarCalendarView.addPicker(this, 0, 59, null);
        Calendar now = Calendar.getInstance();
        mHourPickerView.setValue(now.get(Calendar.HOUR_OF_DAY));
        mMinutePickerView.setValue(now.get(Calendar.MINUTE));
    }

    /**
     * Shows the calendar's date and time and reports it as a date change.
     */
    public void init(Calendar calendar) {
        // The time columns are set first because mDateView.init reports the change and the
        // listener's getCalendar reads them; in the other order the report would carry the old
        // time.
        mHourPickerView.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        mMinutePickerView.setValue(calendar.get(Calendar.MINUTE));
        mDateView.init(calendar);
    }

    public Calendar getCalendar() {
        // getCalendarData builds a new Calendar on each call with zero time fields, so setting the
        // hour and minute on it leaves the view untouched; e.g. 23 and 59 give that day at
        // 23:59:00.000.
        Calendar calendar = mDateView.getCalendarData().getCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, mHourPickerView.getValue());
        calendar.set(Calendar.MINUTE, mMinutePickerView.getValue());
        return calendar;
    }

    public void setmYearPickerViewGone() {
        mDateView.setNumberPickerYearVisibility(View.GONE);
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        mOnDateChangedListener = listener;
    }

    /** Hands a change of the date columns on with the time columns added. */
    @Override
    public void onDateChanged(GregorianLunarCalendarView.CalendarData calendarData) {
        if (mOnDateChangedListener != null) {
            mOnDateChangedListener.onDateChanged(getCalendar());
        }
    }

    public interface OnDateChangedListener {
        void onDateChanged(Calendar calendar);
    }
}
