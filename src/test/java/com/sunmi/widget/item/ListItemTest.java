/*
 * Robolectric tests that build ListItem from an attribute set naming a layout preset, a background
 * preset and every text, icon and hide option, then read its child views back. shown packs six
 * visibilities into a string of 1s and 0s, while bgColor and rightIcon read the background colour
 * and right icon resource, so each test compares a preset against expected strings and colours.
 * One test also drives the item's CustomBuilder and setDisabled.
 */
package com.sunmi.widget.item;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sunmi.widget.R;
import com.sunmi.widget.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;

@RunWith(RobolectricTestRunner.class)
public class ListItemTest {

    /**
     * JUnit 4 makes a new instance per test, so each test gets its own activity.
     */
    private final TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

    /**
     * hide_left_lock and hide_summary are always true here, so any lock or summary that shows was
     * turned on by a preset or the builder.
     */
    private ListItem item(String layoutStyle, String bgStyle) {
        AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.layout_style, layoutStyle).addAttribute(R.attr.bg_style, bgStyle)
                .addAttribute(R.attr.title, "Wi-Fi").addAttribute(R.attr.summary, "on")
                .addAttribute(R.attr.right_prompt, "more").addAttribute(R.attr.bg_color, "#FF00FF00")
                .addAttribute(R.attr.left_icon, "@drawable/ic_refresh").addAttribute(R.attr.right_icon, "@drawable/ic_close")
                .addAttribute(R.attr.hide_left_lock, "true").addAttribute(R.attr.hide_summary, "true");
        // Each call replaces the activity's content view, so only the latest item is attached.
        ListItem item = new ListItem(activity, attrs.build());
        activity.setContentView(item);
        return item;
    }

    private String text(ListItem item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private int textColor(ListItem item, int id) {
        return ((TextView) item.findViewById(id)).getCurrentTextColor();
    }

    /** Which of left lock, left prompt, title, summary, right prompt, right lock are shown. */
    private String shown(ListItem item) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.left_lock, R.id.left_prompt, R.id.title, R.id.summary,
                R.id.right_prompt, R.id.right_lock}) {
            // The order follows the comment above, so "011011" means left prompt, title, right
            // prompt and right lock shown, with left lock and summary hidden.
            s.append(item.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
        }
        return s.toString();
    }

    private int bgColor(ListItem item) {
        // getCurrent unwraps a background that keeps its colour inside a container drawable; a
        // plain ColorDrawable returns itself.
        return ((ColorDrawable) item.getBackground().getCurrent()).getColor();
    }

    private int rightIcon(ListItem item) {
        return shadowOf(((ImageView) item.findViewById(R.id.right_lock)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void customItemFromXmlShowsBuilderChangesAndDims() {
        ListItem item = item("3", "2");
        assertEquals("011011", shown(item));
        assertEquals(0xFF00FF00, bgColor(item));
        assertEquals("Wi-Fi", text(item, R.id.title));
        assertEquals("more", text(item, R.id.right_prompt));

        ListItem.CustomBuilder builder = item.getBuilder();
        builder.setTitle("Bluetooth").setTitleColor(Color.BLUE).setHideSummary(false).setSummary("off")
                .setBgColor(Color.RED).setRightLockIcon(R.drawable.ic_lock);
        // Applying the builder shows the summary and sets a plain ColorDrawable background, read
        // without getCurrent.
        item.show(builder);
        assertEquals("011111", shown(item));
        assertEquals("Bluetooth", text(item, R.id.title));
        assertEquals("off", text(item, R.id.summary));
        assertEquals(Color.BLUE, textColor(item, R.id.title));
        assertEquals(Color.RED, ((ColorDrawable) item.getBackground()).getColor());
        assertEquals(R.drawable.ic_lock, rightIcon(item));

        // Disabled dims every direct child to alpha 0.4.
        item.setDisabled(true);
        for (int i = 0; i < item.getChildCount(); i++) {
            assertEquals(0.4f, item.getChildAt(i).getAlpha(), 0f);
        }
    }

    @Test
    public void layoutPresetsChooseTheShownViewsOverTheHideAttributes() {
        // Layout presets override both hide attributes: "1" shows the left lock and prompt but no
        // title or summary, "2" shows title, summary and both right views, and "0" shows title,
        // summary and right prompt only.
        assertEquals("110011", shown(item("1", "0")));
        assertEquals("001111", shown(item("2", "0")));
        assertEquals("001110", shown(item("0", "0")));
    }

    @Test
    public void backgroundPresetsChooseBackgroundTextColoursAndRightIcon() {
        // Style 2 takes the bg_color and right_icon attributes with normal text colours, while 1
        // and 3 share the orange text colours and ic_orie_r_white.
        String[] styles = {"0", "1", "3", "2"};
        int[] backgrounds = {activity.getColor(R.color.white), activity.getColor(R.color.orange),
                activity.getColor(R.color.list_item_bg_in_dark), 0xFF00FF00};
        int[] titles = {R.color.title_normal, R.color.title_orange_style, R.color.title_orange_style,
                R.color.title_normal};
        int[] summaries = {R.color.summary_normal, R.color.summary_orange_style, R.color.summary_orange_style,
                R.color.summary_normal};
        int[] icons = {R.drawable.ic_close, R.drawable.ic_orie_r_white, R.drawable.ic_orie_r_white,
                R.drawable.ic_close};
        for (int i = 0; i < styles.length; i++) {
            ListItem item = item("2", styles[i]);
            assertEquals(backgrounds[i], bgColor(item));
            assertEquals(activity.getColor(titles[i]), textColor(item, R.id.title));
            // In every preset the left prompt shares the title colour and the right prompt the
            // summary colour.
            assertEquals(activity.getColor(titles[i]), textColor(item, R.id.left_prompt));
            assertEquals(activity.getColor(summaries[i]), textColor(item, R.id.summary));
            assertEquals(activity.getColor(summaries[i]), textColor(item, R.id.right_prompt));
            assertEquals(icons[i], rightIcon(item));
        }
    }
}
