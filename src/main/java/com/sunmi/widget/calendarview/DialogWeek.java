/*
 * Shows a dialog with one picker over the labels in Util.weekNumbers and reports the chosen entry
 * as a week number starting at 1. It is configured like DialogTime, through a Builder that fills
 * an AbsParams, and onCreate applies non-empty settings over the defaults. The picker's starting
 * index comes from AbsParams.value. The positive button sends the dialog and the week number to
 * the callback, which is cast to OnWeekValue.
 */
package com.sunmi.widget.calendarview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sunmi.widget.R;

import java.util.Calendar;

public class DialogWeek extends AbsDialog implements View.OnClickListener {

  private NumberPickerView dialog_week_pick;

  public DialogWeek(Context context) {
    super(context, R.style.dialog);
  }

  public DialogWeek(Context context, AbsParams absParams) {
    super(context, R.style.dialog);
    this.absParams = absParams;
  }

  public DialogWeek(Context context, int style, AbsParams absParams) {
    super(context, style);
    this.absParams = absParams;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_week);

    initWindow();
    dialog_negative_tv = findViewById(R.id.dialog_negative_tv);
    dialog_positive_tv = findViewById(R.id.dialog_positive_tv);
    dialog_negative_tv.setOnClickListener(this);
    dialog_positive_tv.setOnClickListener(this);
    id_textview = findViewById(R.id.id_textview);
    dialog_week_pick = findViewById(R.id.dialog_week_pick);
    // The labels are set before the maximum index. With N labels, the picker runs over indices
    // 0..N-1.
    dialog_week_pick.setDisplayedValues(Util.weekNumbers);
    dialog_week_pick.setMaxValue(Util.weekNumbers.length - 1);

    // This is the default title, which is replaced below when absParams.title is non-empty.
    id_textview.setText("设置时间");
    if (absParams != null) {
      if (absParams.mAnimation > 0) {
        getWindow().setWindowAnimations(absParams.mAnimation);
      }

      if (!TextUtils.isEmpty(absParams.positiveText)) {
        dialog_positive_tv.setText(absParams.positiveText);
      }
      if (!TextUtils.isEmpty(absParams.negativeText)) {
        dialog_negative_tv.setText(absParams.negativeText);
      }

      // value is a zero-based picker index, not a week number. Passing 2 selects the third label,
      // which onClick later reports as week 3.
      setValue(absParams.value);
      if (!TextUtils.isEmpty(absParams.title)) {
        id_textview.setText(absParams.title);
      }

      setCancelable(absParams.cancelable);
      setCanceledOnTouchOutside(absParams.canceledOnTouchOutside);
    }
  }

  /**
   * Takes the picker's zero-based index. Call it only after onCreate, because the picker field is
   * assigned there.
   */
  public void setValue(int value) {
    dialog_week_pick.setValue(value);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.dialog_negative_tv) {
      dismiss();
    } else if (v.getId() == R.id.dialog_positive_tv && absParams != null && absParams.onGetValue != null) {
      // picker index is zero-based, the reported week starts at 1
      int week = dialog_week_pick.getValue() + 1;
      ((OnWeekValue) absParams.onGetValue).onValue(this, week);
    }

  }

  public interface OnWeekValue extends OnGetValue {
    void onValue(AbsDialog dialog, int week);
  }

  /**
   * As in DialogTime, this Builder shares one AbsParams with every dialog it builds. Its setValue
   * stores the zero-based index that onCreate applies to the picker.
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

    public Builder setValue(int value) {
      this.absParams.value = value;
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

    public DialogWeek build(Context context) {
      return new DialogWeek(context, absParams);
    }

    public DialogWeek build(Context context, int styleId) {
      return new DialogWeek(context, styleId, absParams);
    }
  }
}
