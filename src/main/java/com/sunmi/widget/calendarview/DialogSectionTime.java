/*
 * Shows a dialog with two hour-and-minute picker pairs for choosing a start and an end time of
 * day. onCreate inflates the layout, finds the shared button and title views declared in
 * AbsDialog, then seeds all four pickers from the current time through initTime. On the positive
 * button, each picker's current text is parsed to an int and the four numbers go to the onGetValue
 * callback, which is cast to OnSectionTimeValue.
 */
package com.sunmi.widget.calendarview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sunmi.widget.R;

import java.util.Calendar;

public class DialogSectionTime extends AbsDialog implements View.OnClickListener {

  private NumberPickerView start_picker_hour;
  private NumberPickerView start_picker_min;
  private NumberPickerView end_picker_hour;
  private NumberPickerView end_picker_min;

  public DialogSectionTime(Context context) {
    super(context, R.style.dialog);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_section_time);

    initWindow();
    dialog_negative_tv = findViewById(R.id.dialog_negative_tv);
    dialog_positive_tv = findViewById(R.id.dialog_positive_tv);
    dialog_negative_tv.setOnClickListener(this);
    dialog_positive_tv.setOnClickListener(this);
    id_textview = findViewById(R.id.id_textview);

    start_picker_hour = findViewById(R.id.start_picker_hour);
    start_picker_min = findViewById(R.id.start_picker_min);
    end_picker_hour = findViewById(R.id.end_picker_hour);
    end_picker_min = findViewById(R.id.end_picker_min);

    id_textview.setText(getContext().getResources().getString(R.string.settime));

    // This runs only after all four pickers are found, because initTime dereferences those fields.
    initTime();

  }

  public void initTime() {
    initTime(Calendar.getInstance());
  }

  public void initTime(Calendar calendar) {

    int h = calendar.get(Calendar.HOUR_OF_DAY);
    int m = calendar.get(Calendar.MINUTE);

    // Start and end both get the same hour and minute, so a calendar at 14:05 shows 14:05 to 14:05
    // until the user scrolls.
    setData(start_picker_hour, 0, 23, h);
    setData(start_picker_min, 0, 59, m);
    setData(end_picker_hour, 0, 23, h);
    setData(end_picker_min, 0, 59, m);
  }

  /**
   * The bounds are set before the value, so the value is placed within the 0..23 or 0..59 range
   * just given.
   */
  private void setData(NumberPickerView picker, int minValue, int maxValue, int value) {
    picker.setMinValue(minValue);
    picker.setMaxValue(maxValue);
    picker.setValue(value);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.dialog_negative_tv) {
      dismiss();
    } else if (v.getId() == R.id.dialog_positive_tv && onGetValue != null) {
      String starthour = start_picker_hour.getContentByCurrValue();
      String startmin = start_picker_min.getContentByCurrValue();

      String endhour = end_picker_hour.getContentByCurrValue();
      String endmin = end_picker_min.getContentByCurrValue();

      ((OnSectionTimeValue) onGetValue).onValue(

          Integer.parseInt(starthour)
          , Integer.parseInt(startmin)
          , Integer.parseInt(endhour)
          , Integer.parseInt(endmin)
      );
    }

  }

  public interface OnSectionTimeValue extends OnGetValue {
    void onValue(int startHour, int startMin, int endHour, int endMin);
  }


}
