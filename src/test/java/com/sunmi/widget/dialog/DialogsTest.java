/*
 * Robolectric tests that build each dialog through its Builder inside a freshly set-up
 * TestActivity, show it, then read its views by id and tap them with the TestActivity helpers.
 * Every button and item callback writes into the shared got list, so each test ends by comparing
 * got with the exact calls it expects, in order. JUnit makes a new instance per test, so got
 * starts empty each time. The selection tests idle the main looper after each row tap before
 * reading rows again.
 */
package com.sunmi.widget.dialog;

import static com.sunmi.widget.TestActivity.click;
import static com.sunmi.widget.TestActivity.show;
import static com.sunmi.widget.TestActivity.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunmi.widget.R;
import com.sunmi.widget.TestActivity;
import com.sunmi.widget.view.PasswordEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 9 to 12: HintDialog, HintImageDialog, PasswordDialog and SelectionDialog. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Text colour the selection list gives its chosen row; rows are compared against it directly.
     */
    static final int ORANGE = 0xFFFF6000;

    private Activity activity;
    /**
     * One list serves every listener in a test, so the order of calls across buttons and rows is
     * checked too.
     */
    private final List<Object> got = new ArrayList<>();
    /**
     * Adds two entries per call, the dialog and the index array as text, so a call with index 2
     * records d, "[2]" and a null array records d, "null".
     */
    private final SelectionDialog.DialogResultListener record = (d, index) -> {
        got.add(d);
        got.add(Arrays.toString(index));
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    private static int visibility(Dialog d, int id) {
        return d.findViewById(id).getVisibility();
    }

    @Test
    public void hintDialogShowsItsPartsAndHandsTheDialogToItsButtons() {
        // Content is padded with spaces so the check below proves the dialog trims it; both
        // buttons record the dialog they are handed.
        HintDialog d = new HintDialog.Builder().setTitle("Title").setContent("  Body  ")
                .setNegativeButton("No", got::add).setPositiveButton("Yes", got::add).build(activity);
        show(d);
        assertEquals("Title", text(d, R.id.dialog_hint_title_tv));
        assertEquals("Body", text(d, R.id.dialog_hint_content_tv));
        assertEquals("No", text(d, R.id.dialog_hint_negative_tv));
        assertEquals(View.VISIBLE, visibility(d, R.id.dialog_hint_line_vv));
        click(d, R.id.dialog_hint_positive_tv);
        click(d, R.id.dialog_hint_negative_tv);
        // Each button passed the same dialog to its callback, positive first, and neither tap
        // dismissed it.
        assertEquals(Arrays.asList(d, d), got);
        assertTrue(d.isShowing());
    }

    @Test
    public void hintDialogHidesWhatIsNotGivenAndCapsLongContent() {
        // Eighty lines of content make the scroll area's height equal dialog_selection_max_height;
        // with no title and no negative button, those views and the divider stay hidden.
        HintDialog one = new HintDialog.Builder().setContent("line\n".repeat(80))
                .setPositiveButton("Yes", null).build(activity);
        show(one);
        assertEquals(View.GONE, visibility(one, R.id.dialog_hint_title_tv));
        assertEquals(View.GONE, visibility(one, R.id.dialog_hint_negative_tv));
        assertEquals(View.GONE, visibility(one, R.id.dialog_hint_line_vv));
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.password_margin_bottom);
        assertEquals(margin, ((LinearLayout.LayoutParams) one.findViewById(R.id.dialog_hint_top_line).getLayoutParams()).topMargin);
        int max = activity.getResources().getDimensionPixelSize(R.dimen.dialog_selection_max_height);
        assertEquals(max, one.findViewById(R.id.dialog_hint_content_sv).getLayoutParams().height);

        // A dialog with neither content nor buttons hides the content scroll view and the whole
        // button row with its divider.
        HintDialog none = new HintDialog.Builder().setTitle("Only").build(activity);
        show(none);
        assertEquals(View.GONE, visibility(none, R.id.dialog_hint_content_sv));
        assertEquals(View.GONE, visibility(none, R.id.dialog_hint_event_ll));
        assertEquals(View.GONE, visibility(none, R.id.dialog_hint_event_line));
    }

    @Test
    public void hintImageDialogShowsImageTextAndOneButton() {
        HintImageDialog d = new HintImageDialog.Builder().setRes(R.drawable.ic_close).setContent(" Saved ")
                .setPositiveButton("OK", got::add).build(activity);
        show(d);
        // The drawable set by resource id reaches the image view; with only a positive button, the
        // negative button and its divider stay hidden.
        assertNotNull(((ImageView) d.findViewById(R.id.dialog_hint_iv)).getDrawable());
        assertEquals("Saved", text(d, R.id.dialog_hint_content_tv));
        assertEquals(View.GONE, visibility(d, R.id.dialog_hint_negative_tv));
        assertEquals(View.GONE, visibility(d, R.id.dialog_hint_line_vv));
        assertEquals(R.style.DialogAnimation, d.getWindow().getAttributes().windowAnimations);
        click(d, R.id.dialog_hint_positive_tv);
        assertEquals(Arrays.asList(d), got);
    }

    @Test
    public void passwordDialogReportsFullInputRefreshesAndCloses() {
        PasswordDialog d = new PasswordDialog.Builder().setTitle("Pay").setInputCount(6).setSecret(true)
                .setHaveVerifyCode(true).setInputCallback(got::add).setRefreshCallback(() -> got.add("refresh"))
                .build(activity);
        show(d);
        assertEquals("Pay", text(d, R.id.tv_title));
        assertEquals(View.VISIBLE, visibility(d, R.id.rl_code));
        PasswordEditText input = d.findViewById(R.id.pdt_input);
        // Five digits are one short of setInputCount(6) and trigger nothing; the sixth makes the
        // input callback fire once with the whole string.
        input.setText("12345");
        input.setText("123456");
        // Refresh calls the refresh callback and empties the input.
        click(d, R.id.iv_refresh);
        assertEquals(Arrays.asList("123456", "refresh"), got);
        assertEquals("", input.getText().toString());
        click(d, R.id.iv_close);
        assertFalse(d.isShowing());
    }

    @Test
    public void passwordDialogWithoutVerifyCodeOrRefreshCallbackKeepsInput() {
        PasswordDialog d = new PasswordDialog.Builder().build(activity);
        show(d);
        assertEquals(View.GONE, visibility(d, R.id.rl_code));
        PasswordEditText input = d.findViewById(R.id.pdt_input);
        input.setText("12");
        // With no refresh callback, the refresh tap leaves the typed digits in place.
        click(d, R.id.iv_refresh);
        assertEquals("12", input.getText().toString());
    }

    private static TextView row(Dialog d, int position) {
        RecyclerView rv = d.findViewById(R.id.dialog_selection_list_rv);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // helper only works while every row fits on screen.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.dialog_selection_item_tv);
    }

    @Test
    public void selectionDialogSingleReportsTappedIndex() {
        // setSingleIndex(1) preselects "b", so row 1 starts in ORANGE.
        SelectionDialog d = new SelectionDialog.Builder().setTitle("Pick")
                .setContentList(new ArrayList<>(Arrays.asList("a", "b", "c"))).setSingleIndex(1)
                .setItemOnClickListener(record).setPositiveButton("OK", record).build(activity);
        show(d);
        assertEquals("Pick", text(d, R.id.dialog_selection_title_tv));
        assertEquals(ORANGE, row(d, 1).getCurrentTextColor());
        // Tapping row 2 moves the highlight off row 1 and calls the item listener with [2]; the
        // looper is idled so what the tap queued runs before colours are read.
        row(d, 2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ORANGE, row(d, 2).getCurrentTextColor());
        assertTrue(ORANGE != row(d, 1).getCurrentTextColor());
        click(d, R.id.dialog_selection_positive_tv);
        assertEquals(Arrays.asList(d, "[2]", d, "[2]"), got);
    }

    @Test
    public void selectionDialogMultiTogglesAndDropsDefaultsPastTheList() {
        SelectionDialog d = new SelectionDialog.Builder().setMode(SelectionDialog.TYPE_MULTI)
                .setContentList(new ArrayList<>(Arrays.asList("a", "b", "c"))).setMultiIndex(0, 5)
                .setItemOnClickListener(record).setPositiveButton("OK", record).setNegativeButton("No", record)
                .build(activity);
        show(d);
        assertEquals(View.GONE, visibility(d, R.id.dialog_selection_title_tv));
        // The first positive tap reports [0]; after row 1 is tapped the second reports [0, 1]. Row
        // taps in this mode add nothing to got, so the item listener is not called for them.
        click(d, R.id.dialog_selection_positive_tv);
        row(d, 1).performClick();
        ShadowLooper.idleMainLooper();
        click(d, R.id.dialog_selection_positive_tv);
        row(d, 0).performClick();
        ShadowLooper.idleMainLooper();
        row(d, 1).performClick();
        ShadowLooper.idleMainLooper();
        // Rows 0 and 1 are tapped again before the negative button, whose callback receives a null
        // index array.
        click(d, R.id.dialog_selection_negative_tv);
        assertEquals(Arrays.asList(d, "[0]", d, "[0, 1]", d, "null"), got);
    }
}
