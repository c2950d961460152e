/*
 * Runs the cascade pickers, CascadeDialog on pad and phone and CascadeFullScreenDialog, through a
 * recording callback. A dialog asks for each next level through startChoose…, and the test answers
 * as a caller would, by handing the list to the matching set…List method. That method is called by
 * reflection, since the dialogs are used through the Dialog type. Rows are read from the rv_area
 * list, and confirming with tv_sure reports the chosen item of each level, with null where none
 * was chosen.
 */
package com.sunmi.widget.dialog;

import static com.sunmi.widget.TestActivity.click;
import static com.sunmi.widget.TestActivity.text;
import static com.sunmi.widget.dialog.DialogsTest.ORANGE;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sunmi.widget.R;
import com.sunmi.widget.TestActivity;
import com.sunmi.widget.adapter.CascadeAdapter;
import com.sunmi.widget.item.CascadeItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Jobs 13 and 14: CascadeDialog (pad and phone) and CascadeFullScreenDialog. */
@RunWith(RobolectricTestRunner.class)
public class CascadeDialogsTest {

    /**
     * Spelled exactly as in the dialogs' method names, setFirstList to setForthList, which answer
     * builds from these words.
     */
    private static final String[] LEVELS = {"First", "Second", "Third", "Forth"};

    private Activity activity;
    /**
     * Filled by the callback and cleared by open for each dialog.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Logs each call as its kind plus the names it received, in call order.
     */
    private final CascadeCallback callback = new CascadeCallback() {
        @Override
        public void onSure(CascadeItem first, CascadeItem second, CascadeItem third, CascadeItem forth) {
            calls.add("sure " + names(first, second, third, forth));
        }

        @Override
        public void startChooseSecond(CascadeItem first) {
            calls.add("second " + names(first));
        }

        @Override
        public void startChooseThird(CascadeItem first, CascadeItem second) {
            calls.add("third " + names(first, second));
        }

        @Override
        public void startChooseForth(CascadeItem first, CascadeItem second, CascadeItem third) {
            calls.add("forth " + names(first, second, third));
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    private static String names(CascadeItem... items) {
        // Null items print as null; e.g. confirming with only a first choice logs [P2, null, null,
        // null].
        return Arrays.stream(items).map(i -> i == null ? null : i.name).collect(Collectors.toList()).toString();
    }

    private static List<CascadeItem> items(String... names) {
        List<CascadeItem> out = new ArrayList<>();
        for (String name : names) {
            CascadeItem item = new CascadeItem();
            item.name = name;
            out.add(item);
        }
        return out;
    }

    /** Calls setFirstList … setForthList, as a caller answers startChoose…. */
    private static void answer(Dialog d, int level, List<CascadeItem> list) throws Exception {
        // E.g. level 2 looks up setSecondList(List). Idling afterwards lets the dialog's list
        // refresh and lay out before rows are read.
        d.getClass().getMethod("set" + LEVELS[level - 1] + "List", List.class).invoke(d, list);
        ShadowLooper.idleMainLooper();
    }

    private static View row(Dialog d, int position) {
        RecyclerView rv = d.findViewById(R.id.rv_area);
        // The row must already be laid out; otherwise the holder lookup gives null and this line
        // throws.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(Dialog d, int position) {
        row(d, position).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String shown(Dialog d, int position) {
        TextView tv = row(d, position).findViewById(R.id.tv_area);
        boolean checked = row(d, position).findViewById(R.id.iv_chosen).getVisibility() == View.VISIBLE;
        // A row counts as chosen, and is marked *, only when its text has the ORANGE colour and
        // its check icon is visible.
        return tv.getText() + (tv.getCurrentTextColor() == ORANGE && checked ? "*" : "");
    }

    /**
     * Three dialogs, not yet shown, with the same level count and callback, so that each test runs
     * over every variant.
     */
    private List<Dialog> allDialogs(int cascadeNumber) {
        return Arrays.asList(
                new CascadeDialog.Builder().setPad(true).setCascadeNumber(cascadeNumber).setAddressCallback(callback).build(activity),
                new CascadeDialog.Builder().setPad(false).setCascadeNumber(cascadeNumber).setAddressCallback(callback).build(activity),
                new CascadeFullScreenDialog.Builder().setCascadeNumber(cascadeNumber).setAddressCallback(callback).build(activity));
    }

    /** Shows the dialog and hands it its first list, as a caller does. */
    private void open(Dialog d, String... first) throws Exception {
        // Clearing the log for each dialog keeps each variant's calls separate in the loops.
        calls.clear();
        d.show();
        // The first list comes from the caller, not in answer to a callback request, so nothing is
        // logged for level 1.
        answer(d, 1, items(first));
    }

    /** Walks all four levels and confirms, as a caller whose callback answers each level. */
    private void walk(Dialog d) throws Exception {
        open(d, "P1", "P2");
        // Position 1 picks P2, which requests level 2 with [P2]; each later tap requests the next
        // level with all the choices so far.
        tap(d, 1);
        answer(d, 2, items("C1"));
        tap(d, 0);
        answer(d, 3, items("X1"));
        tap(d, 0);
        answer(d, 4, items("T1", "T2"));
        // Tapping T2 marks only T2 at the last level, and this tap requests nothing further.
        tap(d, 1);
        assertEquals("T1 T2*", shown(d, 0) + " " + shown(d, 1));
        // Rows laid out after taps still span the list, in the pad's floating window too.
        assertEquals(d.findViewById(R.id.rv_area).getWidth(), row(d, 1).getWidth());
        click(d, R.id.tv_sure);
        assertEquals(Arrays.asList("second [P2]", "third [P2, C1]", "forth [P2, C1, X1]", "sure [P2, C1, X1, T2]"), calls);
    }

    @Test
    public void cascadeDialogWalksFourLevelsOnPadAndPhone() throws Exception {
        // Both layouts must walk the levels the same way and show the Builder's title and sure
        // text.
        for (boolean pad : new boolean[]{true, false}) {
            CascadeDialog d = new CascadeDialog.Builder().setPad(pad).setTitle("Area").setSureText("OK")
                    .setAddressCallback(callback).build(activity);
            walk(d);
            assertEquals("Area OK", text(d, R.id.tv_title) + " " + text(d, R.id.tv_sure));
            d.dismiss();
        }
    }

    @Test
    public void cascadeFullScreenDialogWalksFourLevelsWithTitleColour() throws Exception {
        CascadeFullScreenDialog d = new CascadeFullScreenDialog.Builder().setTitle("Area")
                .setTitleBackgroundColor(0xFF00FF00).setAddressCallback(callback).build(activity);
        walk(d);
        View title = d.findViewById(R.id.tv_title);
        assertEquals(0xFF00FF00, ((ColorDrawable) title.getBackground()).getColor());
        // The coloured title spans its parent's full width.
        assertEquals(((View) title.getParent()).getWidth(), title.getWidth());
    }

    @Test
    public void tabsReopenChosenLevelsAndANewChoiceClearsDeeperOnes() throws Exception {
        for (Dialog d : allDialogs(0)) {
            open(d, "P1", "P2");
            tap(d, 0);
            answer(d, 2, items("C1"));
            tap(d, 0);
            answer(d, 3, items("X1"));
            // Back on the first tab, P1 is still marked as chosen.
            click(d, R.id.tv_province);
            assertEquals("P1* P2", shown(d, 0) + " " + shown(d, 1));
            // Tapping the chosen P1 again makes no request and keeps C1 chosen on the second tab.
            tap(d, 0);
            click(d, R.id.tv_city);
            assertEquals("C1*", shown(d, 0));
            click(d, R.id.tv_province);
            // Choosing P2 instead requests a new second level and drops the deeper choices C1 and
            // X1, so C9 shows unchosen and confirm reports only P2.
            tap(d, 1);
            answer(d, 2, items("C9"));
            click(d, R.id.tv_county);
            assertEquals("C9", shown(d, 0));
            click(d, R.id.tv_sure);
            assertEquals(Arrays.asList("second [P1]", "third [P1, C1]", "second [P2]", "sure [P2, null, null, null]"), calls);
            d.dismiss();
        }
    }

    @Test
    public void aLevelWaitingForItsListShowsNoRowsOfTheLevelAbove() throws Exception {
        for (Dialog d : allDialogs(0)) {
            open(d, "P1", "P2");
            // Tapping P2 moves on to a level whose list has not come yet.
            tap(d, 1);
            // the footer alone, until the callback's list comes
            assertEquals(1, ((RecyclerView) d.findViewById(R.id.rv_area)).getAdapter().getItemCount());
            answer(d, 2, items("C1"));
            tap(d, 0);
            // Only the new level's row is tapped, so the log ends with the third-level request for
            // C1.
            assertEquals(Arrays.asList("second [P2]", "third [P2, C1]"), calls);
            d.dismiss();
        }
    }

    @Test
    public void removingTheFooterReportsTheRowAfterTheData() {
        // Two data rows and a footer: the footer sits at position 2, right after the data, so its
        // removal must be reported there.
        CascadeAdapter adapter = new CascadeAdapter(activity, items("P1", "P2"));
        adapter.addFooterView(new View(activity));
        List<Integer> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });
        adapter.removeFooterView();
        assertEquals(List.of(2), removed);
    }

    @Test
    public void cascadeNumberTwoStopsAfterTheSecondLevel() throws Exception {
        // With two levels, choosing C1 ends the walk: there is no third request, the third tab
        // stays empty, and confirm reports nulls past the second level.
        for (Dialog d : allDialogs(2)) {
            open(d, "P1");
            tap(d, 0);
            answer(d, 2, items("C1"));
            tap(d, 0);
            assertEquals("C1* ", shown(d, 0) + " " + text(d, R.id.tv_county));
            click(d, R.id.tv_sure);
            assertEquals(Arrays.asList("second [P1]", "sure [P1, C1, null, null]"), calls);
            d.dismiss();
        }
    }

    @Test
    public void firstSelectedDataGivesTheListTheFirstTabReopens() throws Exception {
        for (Dialog d : allDialogs(0)) {
            // The first list given here is replaced by the list passed with the selected data.
            open(d, "old");
            // A saved selection comes back as another object of the same name.
            d.getClass().getMethod("setFirstSelectedData", CascadeItem.class, List.class)
                    .invoke(d, items("P2").get(0), items("P1", "P2"));
            // The first tab then shows the new list with P2 marked, matched by name through
            // CascadeItem.equals rather than by object.
            answer(d, 2, items("C1"));
            click(d, R.id.tv_province);
            assertEquals("P1", shown(d, 0));
            assertEquals("P2*", shown(d, 1));
            d.dismiss();
        }
    }
}
