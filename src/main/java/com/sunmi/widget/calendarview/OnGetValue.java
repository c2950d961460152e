package com.sunmi.widget.calendarview;

/**
 * Common type of the value listeners of the calendarview dialogs. Each dialog casts it to its own
 * listener interface when the positive button is clicked.
 */
public interface OnGetValue {
}
