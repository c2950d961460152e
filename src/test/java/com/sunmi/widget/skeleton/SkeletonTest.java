/*
 * Checks with Robolectric that a skeleton screen shows placeholders and restores the real content.
 * Each test builds a screen through Skeleton.Builder and calls show(). It idles the main looper so
 * pending layout runs, then inspects the children, then calls hide() and idles again. For a
 * RecyclerView the adapter is swapped for a placeholder adapter and back; for a plain view the
 * placeholder takes the content's slot in its parent.
 */
package com.sunmi.widget.skeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunmi.widget.R;
import com.sunmi.widget.TestActivity;
import com.sunmi.widget.skeleton.animation.NoShimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.supercharge.shimmerlayout.ShimmerLayout;

@RunWith(RobolectricTestRunner.class)
public class SkeletonTest {

    private TestActivity activity;
    private LinearLayout root;

    @Before
    public void setUp() {
        // A started activity gives the views a real context and window, and the vertical root set
        // as its content view keeps every added view attached, so layout and swaps can happen.
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
    }

    /** The real content: two text rows. */
    private static class RealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            // Two items, unlike the placeholder counts of ten and three asserted below, so the
            // item count tells which adapter is installed.
            return 2;
        }
    }

    /**
     * Without a layout manager a RecyclerView lays out no children, and matching the parent gives
     * it room for rows, so getChildAt(0) has something to return.
     */
    private RecyclerView list() {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        root.addView(rv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return rv;
    }

    @Test
    public void recyclerViewShowsShimmeringPlaceholderRowsThenRealAdapter() {
        RecyclerView rv = list();
        RealAdapter real = new RealAdapter();
        SkeletonScreen screen = new Skeleton.Builder().bind(rv).adapter(real)
                .load(R.layout.layout_default_item_skeleton).create().getSkeletonScreen();
        // Building alone leaves the real adapter in place; nothing is swapped until show().
        assertSame(real, rv.getAdapter());

        screen.show();
        ShadowLooper.idleMainLooper();
        // With no count given, the placeholder adapter reports ten items, and each laid-out row is
        // a ShimmerLayout.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertTrue(rv.getChildCount() > 0);
        assertTrue(rv.getChildAt(0) instanceof ShimmerLayout);

        screen.hide();
        ShadowLooper.idleMainLooper();
        assertSame(real, rv.getAdapter());
        assertEquals("row 0", ((TextView) rv.getChildAt(0)).getText().toString());
    }

    @Test
    public void defaultLayoutAndPlainRowsWithCountWhenNotShimmering() {
        RecyclerView rv = list();
        SkeletonScreen screen = new Skeleton.Builder().bind(rv).adapter(new RealAdapter())
                .skeleton(new NoShimer.Builder().count(3).create()).create().getSkeletonScreen();
        screen.show();
        ShadowLooper.idleMainLooper();
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(3, rv.getChildCount());
        assertFalse(rv.getChildAt(0) instanceof ShimmerLayout);
        assertTrue(rv.getChildAt(0) instanceof LinearLayout);
    }

    @Test
    public void viewIsSwappedForItsPlaceholderInPlaceAndBack() {
        View before = new View(activity);
        TextView content = new TextView(activity);
        View after = new View(activity);
        root.addView(before);
        // A separate params object with a fixed 200px height lets assertSame prove that the
        // placeholder received the content's own layout params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
        root.addView(content, params);
        root.addView(after);

        SkeletonScreen screen = new Skeleton.Builder().bind(content).create().getSkeletonScreen();
        screen.show();
        ShadowLooper.idleMainLooper();
        // Index 1 lies between before and after, so the placeholder must take the content's exact
        // slot, and a count of 3 shows nothing was added or left behind.
        View placeholder = root.getChildAt(1);
        assertTrue(placeholder instanceof ShimmerLayout);
        assertSame(params, placeholder.getLayoutParams());
        assertNull(content.getParent());
        assertEquals(3, root.getChildCount());

        screen.hide();
        ShadowLooper.idleMainLooper();
        assertSame(content, root.getChildAt(1));
        assertNull(placeholder.getParent());
        assertEquals(3, root.getChildCount());
    }
}
