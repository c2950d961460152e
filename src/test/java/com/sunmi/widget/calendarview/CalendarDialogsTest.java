/*
 * Builds each calendarview dialog, shows it, turns its columns through move, taps its buttons
 * through the TestActivity helpers, and compares what its listener reported, collected in order in
 * values. Listeners are lambdas cast to each dialog's own interface, since setOnGetValue accepts
 * the OnGetValue marker type. Columns are reached by id, or by child index inside the date views.
 */
package com.sunmi.widget.calendarview;

import static com.sunmi.widget.TestActivity.click;
import static com.sunmi.widget.TestActivity.show;
import static com.sunmi.widget.TestActivity.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.sunmi.widget.R;
import com.sunmi.widget.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarDialogsTest {

    private Activity activity;
    /**
     * Each test starts with an empty list, since JUnit builds a new instance for each test.
     */
    private final List<Object> values = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    /** Moves a column as a scroll does: the value changes and the column's listener hears it. */
    private static void move(NumberPicker picker, int value) {
        // The old value is read first so that the listener sees the real change.
        int old = picker.getValue();
        picker.setValue(value);
        // NumberPicker.setValue does not call the listener, so the copy held by the shadow is
        // called by hand, as a user's scroll would call it.
        NumberPicker.OnValueChangeListener listener = Shadows.shadowOf(picker).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(picker, old, value);
        }
    }

    private static NumberPicker column(View parent, int index) {
        // Child order is year, month, day in a date view, and date view, hour, minute in a
        // date-time view.
        return (NumberPicker) ((ViewGroup) parent).getChildAt(index);
    }

    /**
     * Shared last step of each dialog test: the negative button closes the dialog.
     */
    private void assertNegativeDismisses(AbsDialog dialog) {
        click(dialog, R.id.dialog_negative_tv);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogTime_positiveReportsMovedHourAndMinute() {
        DialogTime dialog = new DialogTime.Builder()
                .setTitle("开始")
                .setPositiveButton("好")
                .setCalendar(new GregorianCalendar(2024, Calendar.MAY, 1, 14, 5))
                .setOnGetValue((DialogTime.OnTimeValue) (d, hour, min) -> values.addAll(Arrays.asList(d, hour, min)))
                .build(activity);
        show(dialog);
        // The Builder's calendar at 14:05 sets the starting columns.
        NumberPicker hour = dialog.findViewById(R.id.picker_hour);
        NumberPicker min = dialog.findViewById(R.id.picker_min);
        assertEquals(14, hour.getValue());
        assertEquals(5, min.getValue());
        assertEquals("开始", text(dialog, R.id.id_textview));
        assertEquals("好", text(dialog, R.id.dialog_positive_tv));

        move(hour, 9);
        move(min, 30);
        click(dialog, R.id.dialog_positive_tv);
        // The listener gets the dialog itself first, then the hour and minute as boxed ints that
        // equal 9 and 30.
        assertEquals(Arrays.<Object>asList(dialog, 9, 30), values);
        assertNegativeDismisses(dialog);
    }

    @Test
    public void dialogSectionTime_positiveReportsStartAndEnd() {
        // Made without a Builder, so the title falls back to the settime string resource.
        DialogSectionTime dialog = new DialogSectionTime(activity);
        dialog.setOnGetValue((DialogSectionTime.OnSectionTimeValue) (startHour, startMin, endHour, endMin) ->
                values.addAll(Arrays.asList(startHour, startMin, endHour, endMin)));
        show(dialog);
        assertEquals(activity.getString(R.string.settime), text(dialog, R.id.id_textview));

        move(dialog.findViewById(R.id.start_picker_hour), 8);
        move(dialog.findViewById(R.id.start_picker_min), 0);
        move(dialog.findViewById(R.id.end_picker_hour), 17);
        move(dialog.findViewById(R.id.end_picker_min), 30);
        click(dialog, R.id.dialog_positive_tv);
        assertEquals(Arrays.<Object>asList(8, 0, 17, 30), values);
        assertNegativeDismisses(dialog);
    }

    @Test
    public void dialogWeek_positiveReportsWeekFromOne() {
        // setValue takes a zero-based index: 2 shows the third label, and moving to 6, the last
        // label, reports week 7.
        DialogWeek dialog = new DialogWeek.Builder()
                .setValue(2)
                .setOnGetValue((DialogWeek.OnWeekValue) (d, week) -> values.add(week))
                .build(activity);
        show(dialog);
        NumberPickerView week = dialog.findViewById(R.id.dialog_week_pick);
        assertEquals("星期三", week.getContentByCurrValue());

        move(week, 6);
        assertEquals("星期日", week.getContentByCurrValue());
        click(dialog, R.id.dialog_positive_tv);
        assertEquals(Arrays.<Object>asList(7), values);
        assertNegativeDismisses(dialog);
    }

    @Test
    public void dialogGLC_hidesColumnsHeaderFollowsAndPositiveReportsDate() {
        // Hiding the year column leaves month and day visible, and the title shows the chosen
        // date.
        DialogGLC dialog = new DialogGLC.Builder()
                .setCalendar(new GregorianCalendar(2024, Calendar.MARCH, 15))
                .setYearViewGone(true)
                .setOnGetValue((DialogGLC.OnCalendarValueListener) (d, calendar) -> values.add(calendar))
                .build(activity);
        show(dialog);
        View view = dialog.findViewById(R.id.calendar_view);
        assertEquals(View.GONE, column(view, 0).getVisibility());
        assertEquals(View.VISIBLE, column(view, 1).getVisibility());
        assertEquals("Mar 15, 2024", text(dialog, R.id.id_textview));

        // Moving month and day rewrites the title at once. The reported calendar equals the
        // asserted one because the view builds it with zeroed time fields.
        move(column(view, 1), 7);
        move(column(view, 2), 20);
        assertEquals("Jul 20, 2024", text(dialog, R.id.id_textview));
        click(dialog, R.id.dialog_positive_tv);
        assertEquals(Arrays.<Object>asList(new GregorianCalendar(2024, Calendar.JULY, 20)), values);
        assertNegativeDismisses(dialog);
    }

    @Test
    public void dialogDateTime_headerFollowsAndPositiveReportsDateAndTime() {
        DialogDateTime dialog = new DialogDateTime.Builder()
                .setCalendar(new GregorianCalendar(2024, Calendar.JANUARY, 31, 10, 20))
                .setMonthViewGone(true)
                .setOnGetValue((DialogDateTime.OnCalendarValueListener) (d, calendar) -> values.add(calendar))
                .build(activity);
        show(dialog);
        View view = dialog.findViewById(R.id.calendar_datetime_view);
        // The date-time view's first child is the date view; the view's children 1 and 2 are the
        // hour and minute columns.
        View date = ((ViewGroup) view).getChildAt(0);
        assertEquals(View.GONE, column(date, 0).getVisibility());
        assertEquals("Wed, Jan 31, 2024", text(dialog, R.id.id_textview));

        // Day 1 changes the title. The hour and minute columns have no listener, so they leave the
        // title as it is, yet the reported calendar carries 23:59 because it reads them at the
        // positive tap.
        move(column(date, 2), 1);
        move(column(view, 1), 23);
        move(column(view, 2), 59);
        assertEquals("Mon, Jan 1, 2024", text(dialog, R.id.id_textview));
        click(dialog, R.id.dialog_positive_tv);
        assertEquals(Arrays.<Object>asList(new GregorianCalendar(2024, Calendar.JANUARY, 1, 23, 59)), values);
        assertNegativeDismisses(dialog);
    }

    @Test
    public void dialogsMadeWithoutParamsTakeAPositiveTap() {
        // Neither dialog has params or a listener; the test requires that a positive tap neither
        // throws nor closes the dialog.
        for (AbsDialog dialog : new AbsDialog[]{new DialogGLC(activity), new DialogDateTime(activity, null)}) {
            show(dialog);
            click(dialog, R.id.dialog_positive_tv);
            assertTrue(dialog.isShowing());
        }
    }

    @Test
    public void dayColumnFollowsMonthAndLeapYear() {
        DialogGLC dialog = new DialogGLC.Builder()
                .setCalendar(new GregorianCalendar(2024, Calendar.JANUARY, 31))
                .build(activity);
        show(dialog);
        View view = dialog.findViewById(R.id.calendar_view);

        // Starting from day 31, month 2 of the leap year 2024 caps the day column at 29 and the
        // day drops to 29; year 2023 then lowers it to 28.
        move(column(view, 1), 2);
        assertEquals(29, column(view, 2).getMaxValue());
        assertEquals(29, column(view, 2).getValue());
        move(column(view, 0), 2023);
        assertEquals(28, column(view, 2).getValue());
    }

    @Test
    public void builderLeavesDialogCancelableUnlessSetCancelableFalse() {
        // A Builder that never calls setCancelable leaves the dialog closable by back;
        // setCancelable(false) keeps it open.
        DialogWeek plain = new DialogWeek.Builder().build(activity);
        show(plain);
        plain.onBackPressed();
        assertFalse(plain.isShowing());

        DialogWeek held = new DialogWeek.Builder().setCancelable(false).build(activity);
        show(held);
        held.onBackPressed();
        assertTrue(held.isShowing());
    }
}
