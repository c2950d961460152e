/*
 * Drives both switch widgets under Robolectric. Each test hosts one switch at wrap-content size as
 * the activity's whole content, changes it with synthetic touch sequences or setters, and advances
 * the main looper clock past the toggle animation. It then checks the state, the Calls log and the
 * track's colour or paint. Calls is one log shared by both switch types, so a test compares the
 * full ordered sequence of open and close events.
 */
package com.sunmi.widget.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.sunmi.widget.R;
import com.sunmi.widget.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** SunmiSwitch and SwitchButton, each 52x28 at the default density, shown wrapped in the activity. */
@RunWith(RobolectricTestRunner.class)
public class SwitchesTest {

    /**
     * JUnit makes a new test instance for each method, so each test gets a fresh activity and an
     * empty log.
     */
    private final TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    private final Calls calls = new Calls();

    /** Records the listener calls of either switch. */
    private static class Calls implements SunmiSwitch.SwitchListener, SwitchButton.OnSwitchListener {
        private final StringBuilder log = new StringBuilder();

        @Override
        public void open() {
            log.append("open ");
        }

        @Override
        public void close() {
            log.append("close ");
        }

        @Override
        public String toString() {
            return log.toString();
        }
    }

    private <T extends View> T show(T view) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(-2, -2));
        // Replaces any earlier content, so only the switch shown last stays attached.
        activity.setContentView(root);
        // idle(0) runs work that is already due, such as the first layout, without moving the
        // clock.
        idle(0);
        return view;
    }

    /** Runs the main looper past the 250 ms switch animations. */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sends a gesture through the given x positions and waits out the animation it starts. */
    private static void gesture(View view, float... xs) {
        send(view, xs);
        idle(300);
    }

    /** Sends a gesture through the given x positions: down at the first, up at the last. */
    private static void send(View view, float... xs) {
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 10 ms apart at a fixed y of 10, which lies inside the 28-high switch.
            MotionEvent event = MotionEvent.obtain(0, i * 10, action, xs[i], 10, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static Paint trackPaint(SunmiSwitch sw) {
        // The last rounded rectangle drawn is taken as the track; the bitmap only has to fit the
        // 52x28 switch.
        Canvas canvas = new Canvas(Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888));
        sw.draw(canvas);
        return shadowOf(canvas).getLastDrawnRoundRect().paint;
    }

    private static int trackColor(SwitchButton sw) {
        // The track is the background GradientDrawable, and the tests compare its default colour.
        return ((GradientDrawable) sw.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void sunmiSwitchFromXmlTogglesByTapAndSetStateAndKeepsStateAcrossSaveAndRestore() {
        SunmiSwitch sw = show(new SunmiSwitch(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.switch_style, "2").addAttribute(R.attr.switch_is_open, "true").build()));
        sw.setListener(calls);
        assertTrue(sw.getState());
        assertEquals(Paint.Style.STROKE, trackPaint(sw).getStyle());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.paint_stroke_width),
                trackPaint(sw).getStrokeWidth(), 0f);

        // A tap at x 10 closes the open switch; setState then reopens it, and both changes reach
        // the listener.
        gesture(sw, 10, 10);
        assertFalse(sw.getState());
        sw.setState(true);
        idle(300);
        assertTrue(sw.getState());
        assertEquals("close open ", calls.toString());

        // Hierarchy state is keyed by view id, so the new switch needs the same id to pick up the
        // saved open state.
        sw.setId(7);
        SparseArray<Parcelable> saved = new SparseArray<>();
        sw.saveHierarchyState(saved);
        SunmiSwitch restored = new SunmiSwitch(activity);
        restored.setId(7);
        restored.restoreHierarchyState(saved);
        assertTrue(restored.getState());
    }

    @Test
    public void sunmiSwitchDragDecidesByReleaseHalfAndWhenDisabledIgnoresTouchAndLooksDimmer() {
        SunmiSwitch sw = show(new SunmiSwitch(activity));
        sw.setListener(calls);
        assertEquals(Paint.Style.FILL, trackPaint(sw).getStyle());
        // Half of the 52 width is 26: released at 5, the switch stays closed with no callback;
        // released at 40, it opens once.
        gesture(sw, 5, 20, 5);
        assertFalse(sw.getState());
        gesture(sw, 5, 20, 40, 40);
        assertTrue(sw.getState());
        assertEquals("open ", calls.toString());

        int enabledColor = trackPaint(sw).getColor();
        sw.setEnabled(false);
        // A disabled switch ignores a drag that would close it, and its track paint colour
        // changes.
        gesture(sw, 45, 5, 5);
        assertTrue(sw.getState());
        assertNotEquals(enabledColor, trackPaint(sw).getColor());
    }

    @Test
    public void switchButtonFromXmlTogglesByTapAndSetOpen() {
        SwitchButton sw = show(new SwitchButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.isOpen, "true").addAttribute(R.attr.isStyle, "2").build()));
        sw.setListener(calls);
        assertTrue(sw.isOpen());

        gesture(sw, 10, 10);
        assertFalse(sw.isOpen());
        sw.setOpen(true);
        idle(300);
        assertTrue(sw.isOpen());
        assertEquals("close open ", calls.toString());
    }

    @Test
    public void switchButtonDragBackToItsEndKeepsStateAndAnyOtherDragToggles() {
        SwitchButton sw = show(new SwitchButton(activity));
        sw.setListener(calls);
        // The first drag goes right and ends 2 px left of where it began, so nothing toggles or is
        // logged; the second ends 20 px right and opens with the open track colour.
        gesture(sw, 100, 110, 120, 105, 98, 98);
        assertFalse(sw.isOpen());
        assertEquals("", calls.toString());
        gesture(sw, 100, 110, 120, 120);
        assertTrue(sw.isOpen());
        assertEquals(0xFFFF6000, trackColor(sw));
    }

    @Test
    public void switchButtonDisabledLooksDimmerAndIgnoresSetOpenAndTaps_withoutSlideCommitsAtOnce() {
        SwitchButton sw = show(new SwitchButton(activity));
        sw.setListener(calls);
        sw.setEnabled(false);
        // While disabled, the closed colour keeps its RGB but drops to alpha 0x66.
        assertEquals(0x66BBBBC7, trackColor(sw));
        // Neither setOpen nor a tap changes a disabled button.
        sw.setOpen(true);
        gesture(sw, 10, 10);
        assertFalse(sw.isOpen());

        sw.setEnabled(true);
        assertEquals(0xFFBBBBC7, trackColor(sw));
        // Without slide, setOpen commits at once, so no idling is needed before the state and
        // listener checks.
        sw.setSlide(false);
        sw.setOpen(true);
        assertTrue(sw.isOpen());
        assertEquals("open ", calls.toString());
    }

    @Test
    public void aTapDuringTheToggleAnimationDoesNotToggleAgain() {
        SunmiSwitch sunmi = new SunmiSwitch(activity);
        SwitchButton button = new SwitchButton(activity);
        sunmi.setListener(calls);
        button.setListener(calls);
        for (View sw : new View[]{sunmi, button}) {
            show(sw);
            // The second tap arrives before the looper runs, while the first toggle is still
            // animating, and it must not toggle back.
            send(sw, 40, 40);
            send(sw, 40, 40);
            idle(300);
        }
        assertTrue(sunmi.getState() && button.isOpen());
        assertEquals("open open ", calls.toString());
    }

    @Test
    public void switchButtonsOfOneStyleKeepTheirOwnTrackColour() {
        SwitchButton open = new SwitchButton(activity);
        SwitchButton closed = new SwitchButton(activity);
        // Both buttons use the default style; opening one must leave the other's track at the
        // closed colour.
        open.setSlide(false);
        open.setOpen(true);
        assertEquals(0xFFFF6000, trackColor(open));
        assertEquals(0xFFBBBBC7, trackColor(closed));
    }
}
