/*
 * A NumberPicker with one added accessor for the text of the current value.
 */
package com.sunmi.widget.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * One scrolling column of the picker dialogs.
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The text shown for the current value: its label when labels are set, else the number.
     */
    public String getContentByCurrValue() {
        String[] values = getDisplayedValues();
        // Labels are indexed from the minimum: with min 0, value 6 picks the seventh label; with
        // min 1, value 3 picks the third.
        return values == null ? String.valueOf(getValue()) : values[getValue() - getMinValue()];
    }
}
