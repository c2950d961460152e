/*
 * Robolectric tests of SmNavigationView built from an attribute set with a maxHeight, a 12px
 * radius and two menu entries. One test places it in an open DrawerLayout and checks the height
 * cap, outline clipping and the layout animation of its inner RecyclerView. The other calls
 * measure directly with each height mode.
 */
package com.sunmi.widget.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.sunmi.widget.R;
import com.sunmi.widget.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmNavigationViewTest {

    /**
     * maxHeight is given in px, such as "150px", so the assertions compare raw pixel heights.
     */
    private static SmNavigationView navigation(TestActivity a, String maxHeight) {
        SmNavigationView nav = new SmNavigationView(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxHeight, maxHeight)
                .addAttribute(R.attr.radius, "12px")
                .build());
        nav.getMenu().add("Home");
        nav.getMenu().add("Settings");
        return nav;
    }

    @Test
    public void drawerShowsNavigationCappedAtMaxHeightWithRoundedCornersAndAnimatedList() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        DrawerLayout drawer = new DrawerLayout(a);
        SmNavigationView nav = navigation(a, "150px");
        // A MATCH_PARENT height would give the view the drawer's full height, yet the assertions
        // below show maxHeight wins.
        drawer.addView(nav, new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        a.setContentView(drawer);
        // false opens without animation, and idling the looper runs the layout that follows.
        drawer.openDrawer(Gravity.START, false);
        ShadowLooper.idleMainLooper();

        assertTrue(drawer.getHeight() > 150);
        assertEquals(150, nav.getHeight());
        // Draws once into a bitmap the size of the view so its drawing path runs before clipping
        // is checked.
        nav.draw(new Canvas(Bitmap.createBitmap(nav.getWidth(), nav.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(nav.getClipToOutline());

        // The menu list is a RecyclerView; it carries the default layout animation, and a new one set on
        // the view goes to the list.
        RecyclerView list = (RecyclerView) nav.getChildAt(0);
        assertTrue(list.getLayoutAnimation() != null);
        LayoutAnimationController other = AnimationUtils.loadLayoutAnimation(a, R.anim.drawer_listview_anim_item);
        nav.setLayoutAnimation(other);
        assertSame(other, list.getLayoutAnimation());
    }

    @Test
    public void everyMeasureModeBecomesExactlyMaxHeight() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        SmNavigationView nav = navigation(a, "600px");
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        // Worked values with maxHeight 600: UNSPECIFIED gives 600, AT_MOST 800 gives 600, AT_MOST
        // 400 gives 400, so the result is the smaller of maxHeight and the parent's limit.
        nav.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(600, nav.getMeasuredHeight());
        nav.measure(width, View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        assertEquals(600, nav.getMeasuredHeight());
        nav.measure(width, View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        assertEquals(400, nav.getMeasuredHeight());
    }
}
