/*
 * Shows a date-time picker dialog whose header tracks the picked date, and hands the picked
 * Calendar to a caller-supplied listener when the positive button is pressed. Options come from an
 * AbsParams object, usually filled by the nested Builder. They are applied in onCreate after the
 * layout, buttons and picker listener are wired. The negative button dismisses; the positive
 * button does not, leaving dismissal to the listener, which receives the dialog.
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

public class DialogDateTime extends AbsDialog implements View.OnClickListener {

    private CalendarDateTimeView mGLCView;


    public DialogDateTime(Context context, AbsParams absParams) {
        super(context, R.style.dialog);
        this.absParams = absParams;
    }

    public DialogDateTime(Context context, int style, AbsParams absParams) {
        super(context, style);
        this.absParams = absParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_datetime);
        initWindow();
        dialog_negative_tv = findViewById(R.id.dialog_negative_tv);
        dialog_positive_tv = findViewById(R.id.dialog_positive_tv);
        dialog_negative_tv.setOnClickListener(this);
        dialog_positive_tv.setOnClickListener(this);

        id_textview = this.findViewById(R.id.id_textview);

        mGLCView = findViewById(R.id.calendar_datetime_view);

        // The header starts as today's date. A country code containing CN selects a Chinese
        // year-month-day pattern with weekday; any other country selects a weekday-first
        // month-day-year pattern.
        Locale l = Locale.getDefault();
        SimpleDateFormat sdf2 = new SimpleDateFormat(l.getCountry().contains("CN") ? "yyyy年M月d日 EEE" :
                "EEE, MMM d, yyyy");
        String dateCH = sdf2.format(new Date());
        id_textview.setText(dateCH);

        // Every date change in the picker rewrites the header with the same locale rule, replacing
        // any custom title.
        mGLCView.setOnDateChangedListener(new CalendarDateTimeView.OnDateChangedListener() {
            @Override
            public void onDateChanged(Calendar calendar) {
                Locale l = Locale.getDefault();
                SimpleDateFormat sdf2 = new SimpleDateFormat(l.getCountry().contains("CN") ? "yyyy年M月d日 EEE" :
                        "EEE, MMM d, yyyy");
                String dateCH = sdf2.format(calendar.getTime());
                id_textview.setText(dateCH);
            }
        });

        // With null params the dialog keeps the layout's labels and the picker's own initial date.
        // A null or empty text leaves the layout's button label, and an animation id of 0 or less
        // leaves the window's default.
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

            // The picker is initialised before the title is set, so a non-empty title replaces the
            // date header until the next date change.
            if (absParams.calendar != null) {
                initTime(absParams.calendar);
            }
            if (absParams.title != null && !TextUtils.isEmpty(absParams.title)) {
                id_textview.setText(absParams.title);
            }
            if(absParams.monthViewGone){
                mGLCView.setmYearPickerViewGone();
            }
            setCancelable(absParams.cancelable);
            setCanceledOnTouchOutside(absParams.canceledOnTouchOutside);
        }
    }

    public void initTime(Calendar calendar) {
        mGLCView.init(calendar);
    }


    /**
     * The positive button reads the picker's current Calendar and passes it, with this dialog, to
     * onGetValue. onGetValue must be this class's OnCalendarValueListener, otherwise the cast
     * throws ClassCastException. Without a listener the click does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_negative_tv) {
            dismiss();
        } else if (v.getId() == R.id.dialog_positive_tv) {
            Calendar calendar = mGLCView.getCalendar();

            if (absParams != null && absParams.onGetValue != null) {
                ((OnCalendarValueListener) absParams.onGetValue).onValue(this, calendar);
            }
        }
    }

    /**
     * Collects options in one AbsParams, and each setter returns the builder for chaining. Every
     * build passes that same AbsParams instance to the new dialog, so dialogs built from one
     * builder share it, and later setter calls still reach a dialog until its onCreate reads them.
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

        public Builder setOnGetValue(OnGetValue onGetValue) {
            absParams.onGetValue = onGetValue;
            return this;
        }

        public DialogDateTime build(Context context) {
            return new DialogDateTime(context, absParams);
        }

        public DialogDateTime build(Context context, int styleId) {
            return new DialogDateTime(context, styleId, absParams);
        }
    }

    /**
     * Callback for the confirmed date. It is a separate type from DialogGLC's interface of the
     * same name, so a listener written for one fails the other's cast.
     */
    public interface OnCalendarValueListener extends OnGetValue {
        public void onValue(AbsDialog dialog, Calendar calendar);
    }
}
