/*
 * Every field is public and mutable. A field that no Builder sets keeps the Java default of null,
 * 0 or false, except cancelable, which starts true.
 */
package com.sunmi.widget.calendarview;

import java.util.Calendar;

/**
 * Options that the dialog Builders fill in and the dialogs apply in onCreate.
 */
public class AbsParams {
    public String title;
    public String positiveText;
    public String negativeText;
    /** Window animation style; 0 or less keeps the dialog style's animation. */
    public int mAnimation;
    /** Shown by the columns; null shows the current time. */
    public Calendar calendar;
    /** Zero-based index of the selected label (DialogWeek). */
    public int value;
    /**
     * Each flag, when true, hides one column of the date picker views.
     */
    public boolean yearViewGone;
    public boolean monthViewGone;
    public boolean dayViewGone;
    /**
     * The dialogs always apply both flags, cancelable first. It starts true, as a plain Dialog's
     * does; canceledOnTouchOutside starts false, because applying true turns cancelable back on
     * and would undo a Builder's setCancelable(false).
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside;
    /**
     * Must implement the listener interface of the dialog it is given to, since that dialog casts
     * it.
     */
    public OnGetValue onGetValue;
}
