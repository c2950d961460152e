/*
 * Robolectric tests that set up a DrawerLayout with a full-size FrameLayout as content and
 * drawer_menu inflated beside it, then hand both to SunmiDrawerLayoutHelper. The tests drive the
 * helper's title, item list and click listener, read rows back through its adapter, and open and
 * close the drawer to check that the FrameLayout's alpha follows it. The last test shows the
 * constructor needs drawer_menu inside the DrawerLayout.
 */
package com.sunmi.widget.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sunmi.widget.R;
import com.sunmi.widget.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SunmiDrawerLayoutHelperTest {

    private DrawerLayout drawer;
    /**
     * Content view whose alpha the helper ties to the drawer: 1 while open, 0 once closed.
     */
    private FrameLayout scrim;
    private SunmiDrawerLayoutHelper<Object> helper;

    @Before
    public void setUp() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        drawer = new DrawerLayout(a);
        scrim = new FrameLayout(a);
        drawer.addView(scrim, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // attachToRoot true puts the menu straight into the drawer, where the helper looks for it;
        // without it the constructor throws, as the last test shows.
        LayoutInflater.from(a).inflate(R.layout.drawer_menu, drawer, true);
        a.setContentView(drawer);
        ShadowLooper.idleMainLooper();
        helper = new SunmiDrawerLayoutHelper<>(drawer, scrim);
    }

    private static ActionItem item(String title, int icon) {
        ActionItem item = new ActionItem();
        item.title = title;
        item.icon = icon;
        return item;
    }

    private View row(int position) {
        ListView list = drawer.findViewById(R.id.drawer_list);
        // Asks the adapter for a fresh row instead of reading a laid-out child, so no layout pass
        // is needed.
        return helper.getAdapter().getView(position, null, list);
    }

    @Test
    public void drawerListsItemsReportsClicksAndClosesOnEmptyTap() {
        helper.setTitle("Menu");
        helper.addItem(item("Home", R.drawable.ic_lock));
        helper.addItem(item("Settings", R.drawable.ic_refresh));
        List<Integer> clicked = new ArrayList<>();
        helper.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));

        TextView title = drawer.findViewById(R.id.drawer_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Menu", title.getText().toString());
        View second = row(1);
        assertEquals("Settings", ((TextView) second.findViewById(R.id.action_title)).getText().toString());
        assertEquals(R.drawable.ic_refresh,
                shadowOf(((ImageView) second.findViewById(R.id.action_icon)).getDrawable()).getCreatedFromResId());

        ListView list = drawer.findViewById(R.id.drawer_list);
        // Clicking position 1 calls the listener with 1 and marks that row checked in the list.
        list.performItemClick(second, 1, 1);
        assertEquals(List.of(1), clicked);
        assertEquals(1, list.getCheckedItemPosition());

        drawer.openDrawer(Gravity.START, false);
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals(1f, scrim.getAlpha(), 0f);
        drawer.findViewById(R.id.drawer_menu_empty).performClick();
        // The drawer slides shut frame by frame; nothing draws here, so run its frames by hand.
        for (int frame = 0; frame < 100 && drawer.isDrawerVisible(Gravity.START); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        // One more idle runs anything still queued after the last frame.
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(0f, scrim.getAlpha(), 0f);
    }

    @Test
    public void titleHidesForNullAndItemsAreRefusedRemovedAndCleared() {
        assertEquals(View.GONE, drawer.findViewById(R.id.drawer_title).getVisibility());
        helper.addItem(item("A", R.drawable.ic_lock));
        helper.addItem(item("B", R.drawable.ic_lock));
        helper.addItem(item("C", R.drawable.ic_lock));
        try {
            // A value that is not an ActionItem throws VerifyError and leaves the three items in
            // place.
            helper.addItem("not an ActionItem");
            fail();
        } catch (VerifyError expected) {
        }
        assertEquals(3, helper.getAdapter().getCount());

        // Removing index 0 shifts B to the front.
        helper.removeItem(0);
        assertEquals("B", ((ActionItem) helper.getAdapter().getItem(0)).title);
        ListView list = drawer.findViewById(R.id.drawer_list);
        helper.addItems(List.of(item("D", R.drawable.ic_lock), item("E", R.drawable.ic_lock)));
        // The ListView counts two rows after addItems of two, and none after clear.
        assertEquals(2, list.getCount());
        helper.clear();
        assertEquals(0, list.getCount());
    }

    @Test
    public void layoutWithoutDrawerMenuIsRefused() {
        try {
            // A bare DrawerLayout lacks drawer_menu, so construction fails with a
            // NullPointerException whose message names it.
            new SunmiDrawerLayoutHelper<>(new DrawerLayout(scrim.getContext()), scrim);
            fail();
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().contains("drawer_menu"));
        }
    }
}
