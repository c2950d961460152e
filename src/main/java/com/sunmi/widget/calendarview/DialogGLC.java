/*
 * Shows a date picker dialog built on GregorianLunarCalendarView switched to Gregorian mode. A
 * header shows the picked date, and the positive button hands the picked Calendar to a
 * caller-supplied listener. onCreate wires the layout, buttons and picker listener and sets both
 * header and picker to the current time through init(). It then applies the AbsParams options
 * filled by the nested Builder, and the year, month and day pickers can each be hidden. The
 * negative button dismisses; the positive button leaves dismissal to the listener.
 */
package com.sunmi.widget.calendarview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sunmi.widget.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DialogGLC extends AbsDialog implements View.OnClickListener {

    private GregorianLunarCalendarView mGLCView;


    /**
     * Sets no params. When absParams is null, onCreate skips every option and shows the current
     * date with the layout's labels.
     */
    public DialogGLC(Context context) {
        super(context, R.style.dialog);
    }

    public DialogGLC(Context context, AbsParams absParams) {
        super(context, R.style.dialog);
        this.absParams = absParams;
    }

    public DialogGLC(Context context, int style, AbsParams absParams) {
        super(context, style);
        this.absParams = absParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_glc);
        initWindow();
        dialog_negative_tv = findViewById(R.id.dialog_negative_tv);
        dialog_positive_tv = findViewById(R.id.dialog_positive_tv);
        dialog_negative_tv.setOnClickListener(this);
        dialog_positive_tv.setOnClickListener(this);

        id_textview = this.findViewById(R.id.id_textview);

        mGLCView = findViewById(R.id.calendar_view);

        mGLCView.toGregorianMode();
        mGLCView.setOnDateChangedListener(new GregorianLunarCalendarView.OnDateChangedListener() {
            @Override
            public void onDateChanged(GregorianLunarCalendarView.CalendarData calendarData) {
                // Uses the same locale rule as init(Calendar): a Chinese year-month-day pattern
                // when the country contains CN, else a month-day-year pattern, both without
                // weekday. Each change overwrites any custom title.
                Calendar calendar = calendarData.getCalendar();
                Locale l = Locale.getDefault();
                SimpleDateFormat sdf2 = new SimpleDateFormat(l.getCountry().contains("CN") ? "yyyy年M月d日" :
                        "MMM d, yyyy");
                String dateCH = sdf2.format(calendar.getTime());
                id_textview.setText(dateCH);
            }
        });

        // Header and picker get the current time first, so a date shows even when no calendar is
        // given. A calendar in params re-initialises both below.
        init();

        if (absParams != null) {
            if (absParams.mAnimation > 0) {
                getWindow().setWindowAnimations(absParams.mAnimation);
            }
            if (absParams.positiveText != null && !TextUtils.isEmpty(absParams.positiveText)) {
                dialog_positive_tv.setText(absParams.positiveText);
            }
            if (absParams.negativeText != null && !TextUtils.isEmpty(absParams.negativeText)) {
                dialog_negative_tv.setText(absParams.negativeText);
            }

            if (absParams.calendar != null) {
                init(absParams.calendar);
            }
            // The title is applied after the calendar so it replaces the date header; the next
            // date change overwrites it again.
            if (absParams.title != null && !TextUtils.isEmpty(absParams.title)) {
                id_textview.setText(absParams.title);
            }
            // Each hide flag sets its own picker column to GONE, independent of the other two.
            if (absParams.yearViewGone) {
                mGLCView.setNumberPickerYearVisibility(View.GONE);
            }
            if (absParams.monthViewGone) {
                mGLCView.setNumberPickerMonthVisibility(View.GONE);
            }
            if (absParams.dayViewGone) {
                mGLCView.setNumberPickerDayVisibility(View.GONE);
            }
            setCancelable(absParams.cancelable);
            setCanceledOnTouchOutside(absParams.canceledOnTouchOutside);
        }
    }

    /**
     * Writes the header from the given calendar, or from the current time when it is null. It then
     * passes the same value, null included, to the picker's init.
     */
    public void init(Calendar calendar) {
        Locale l = Locale.getDefault();
        SimpleDateFormat sdf2 = new SimpleDateFormat(l.getCountry().contains("CN") ? "yyyy年M月d日" :
                "MMM d, yyyy");
        String dateCH = sdf2.format(calendar == null ? new Date() : calendar.getTime());
        id_textview.setText(dateCH);
        mGLCView.init(calendar);
    }

    public void init() {
        init(Calendar.getInstance());
    }


    /**
     * The negative button only dismisses. The positive button reads the picker's CalendarData and
     * passes its Calendar, with this dialog, to onGetValue, which must be this class's
     * OnCalendarValueListener or the cast throws ClassCastException. Without a listener the click
     * does nothing, and the dialog stays open.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_negative_tv) {
            dismiss();
        } else if (v.getId() == R.id.dialog_positive_tv) {
            GregorianLunarCalendarView.CalendarData calendarData = mGLCView.getCalendarData();
            Calendar calendar = calendarData.getCalendar();

            if (absParams != null && absParams.onGetValue != null) {
                ((OnCalendarValueListener) absParams.onGetValue).onValue(this, calendar);
            }
        }
    }

    /**
     * Collects options in one AbsParams, and each setter returns the builder for chaining. Every
     * build hands that same instance to the new dialog, so dialogs from one builder share it, and
     * setters called after build still take effect until onCreate reads them.
     */
    public static final class Builder {
        AbsParams absParams;

        public Builder() {
            absParams = new AbsParams();
        }

        public Builder setTitle(String title) {
            absParams.title = title;
            return this;
        }

        public Builder setAnimation(int mAnimation) {
            absParams.mAnimation = mAnimation;
            return this;
        }

        public Builder setCalendar(Calendar calendar) {
            absParams.calendar = calendar;
            return this;
        }

        public Builder setPositiveButton(String positiveText) {
            absParams.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeButton(String negativeText) {
            absParams.negativeText = negativeText;
            return this;
        }

        public Builder setYearViewGone(boolean yearViewGone) {
            absParams.yearViewGone = yearViewGone;
            return this;
        }

        public Builder setMonthViewGone(boolean monthViewGone) {
            absParams.monthViewGone = monthViewGone;
            return this;
        }

        public Builder setCancelable(boolean cancel) {
            absParams.cancelable = cancel;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean onTouchOutside) {
            absParams.canceledOnTouchOutside = onTouchOutside;
            return this;
        }

        public Builder setDayViewGone(boolean dayViewGone) {
            absParams.dayViewGone = dayViewGone;
            return this;
        }

        public Builder setOnGetValue(OnGetValue onGetValue) {
            absParams.onGetValue = onGetValue;
            return this;
        }

        public DialogGLC build(Context context) {
            return new DialogGLC(context, absParams);
        }

        public DialogGLC build(Context context, int styleId) {
            return new DialogGLC(context, styleId, absParams);
        }
    }

    /**
     * Callback for the confirmed date. It is a separate type from DialogDateTime's interface of
     * the same name, so a listener written for one fails the other's cast.
     */
    public interface OnCalendarValueListener extends OnGetValue {
        public void onValue(AbsDialog dialog, Calendar calendar);
    }
}
