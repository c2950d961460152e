package com.sunmi.widget.calendarview;

/**
 * Labels of the calendarview pickers.
 */
public class Util {

    /** The weekdays, Monday first: index + 1 is the week number DialogWeek reports. */
    public static final String[] weekNumbers = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
}
