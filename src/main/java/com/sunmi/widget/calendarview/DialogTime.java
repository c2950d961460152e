/*
 * Shows a single hour-and-minute picker dialog. It is configured directly or through its Builder,
 * which fills an AbsParams with the title, button texts, animation, start time, cancel behaviour
 * and callback. onCreate finds the views and seeds the pickers from the current time, then lets
 * each AbsParams setting override the defaults. On the positive button, the hour and minute are
 * parsed from the pickers' text and passed, with the dialog itself, to the callback cast as an
 * OnTimeValue.
 */
package com.sunmi.widget.calendarview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sunmi.widget.R;

import java.util.Calendar;

public class DialogTime extends AbsDialog implements View.OnClickListener {

  private NumberPickerView picker_hour;
  private NumberPickerView picker_min;

  /**
   * Without AbsParams, the dialog shows the current time and the default title. The positive
   * button never reports a value, because onClick requires absParams.
   */
  public DialogTime(Context context) {
    super(context, R.style.dialog);
  }

  public DialogTime(Context context, AbsParams absParams) {
    super(context, R.style.dialog);
    this.absParams = absParams;
  }

  public DialogTime(Context context, int style, AbsParams absParams) {
    super(context, style);
    this.absParams = absParams;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_time);

    initWindow();
    dialog_negative_tv = findViewById(R.id.dialog_negative_tv);
    dialog_positive_tv = findViewById(R.id.dialog_positive_tv);
    dialog_negative_tv.setOnClickListener(this);
    dialog_positive_tv.setOnClickListener(this);
    id_textview = findViewById(R.id.id_textview);

    picker_hour = findViewById(R.id.picker_hour);
    picker_min = findViewById(R.id.picker_min);

    id_textview.setText(getContext().getResources().getString(R.string.settime));

    // Seeding from the current time first means the pickers always get a range and a value. A
    // calendar from AbsParams then overwrites them just below.
    initTime();
    if (absParams != null) {
      // A value of 0 or less leaves the window's animation unchanged.
      if (absParams.mAnimation > 0) {
        getWindow().setWindowAnimations(absParams.mAnimation);
      }

      if (!TextUtils.isEmpty(absParams.positiveText)) {
        dialog_positive_tv.setText(absParams.positiveText);
      }
      if (!TextUtils.isEmpty(absParams.negativeText)) {
        dialog_negative_tv.setText(absParams.negativeText);
      }

      if (absParams.calendar != null) {
        initTime(absParams.calendar);
      }

      // The title is applied after the default settime string, so a non-empty title replaces it
      // and an empty one keeps the default.
      if (!TextUtils.isEmpty(absParams.title)) {
        id_textview.setText(absParams.title);
      }
      // Both flags are copied whenever params exist, so the AbsParams field values replace
      // whatever the dialog had before.
      setCancelable(absParams.cancelable);
      setCanceledOnTouchOutside(absParams.canceledOnTouchOutside);
    }
  }

  private void initTime() {
    initTime(Calendar.getInstance());
  }

  public void initTime(Calendar calendar) {

    // HOUR_OF_DAY runs 0..23, matching the hour picker's range. For 9:30 PM this yields hour 21
    // and minute 30.
    int h = calendar.get(Calendar.HOUR_OF_DAY);
    int m = calendar.get(Calendar.MINUTE);
    setData(picker_hour, 0, 23, h);
    setData(picker_min, 0, 59, m);
  }

  private void setData(NumberPickerView picker, int minValue, int maxValue, int value) {
    picker.setMinValue(minValue);
    picker.setMaxValue(maxValue);
    picker.setValue(value);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.dialog_negative_tv) {
      dismiss();
    } else if (v.getId() == R.id.dialog_positive_tv && absParams != null && absParams.onGetValue != null) {
      // This branch does not call dismiss, so passing the dialog lets the callback close it.
      String hour = picker_hour.getContentByCurrValue();
      String min = picker_min.getContentByCurrValue();
      ((OnTimeValue) absParams.onGetValue).onValue(this, Integer.parseInt(hour), Integer.parseInt(min));
    }

  }

  public interface OnTimeValue extends OnGetValue {
    void onValue(AbsDialog dialog, int hour, int min);
  }

  /**
   * Every setter writes into one AbsParams and returns the builder for chaining. build hands that
   * same object to the new dialog without copying it, so later setter calls also change dialogs
   * already built from this builder.
   */
  public static final class Builder {
    AbsParams absParams;

    public Builder() {
      absParams = new AbsParams();
    }

    public Builder setTitle(String title) {
      this.absParams.title = title;
      return this;
    }

    public Builder setAnimation(int mAnimation) {
      this.absParams.mAnimation = mAnimation;
      return this;
    }

    public Builder setCalendar(Calendar calendar) {
      this.absParams.calendar = calendar;
      return this;
    }

    public Builder setPositiveButton(String positiveText) {
      this.absParams.positiveText = positiveText;
      return this;
    }

    public Builder setNegativeButton(String negativeText) {
      this.absParams.negativeText = negativeText;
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

    public DialogTime build(Context context) {
      return new DialogTime(context, absParams);
    }

    public DialogTime build(Context context, int styleId) {
      return new DialogTime(context, styleId, absParams);
    }
  }


}
