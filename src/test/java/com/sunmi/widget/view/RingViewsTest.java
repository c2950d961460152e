/*
 * Tests LoadingView and PercentView through the same style and size constants, building each from
 * an attribute set or from code and checking a RecordingCanvas draw. The size is read from the
 * measured width. The style is read from the arc colour and from whether a round rect is drawn,
 * and the disc shows as one bitmap. The loading ring is checked for motion by advancing the main
 * looper clock, and the percent ring for its sweep at given progress values.
 */
package com.sunmi.widget.view;

import static com.sunmi.widget.view.LoadingView.DARK_STYLE;
import static com.sunmi.widget.view.LoadingView.LARGE_SIZE;
import static com.sunmi.widget.view.LoadingView.LITTLE_SIZE;
import static com.sunmi.widget.view.LoadingView.ORANGE_STYLE;
import static com.sunmi.widget.view.LoadingView.WHITE_STYLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.sunmi.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.IntConsumer;

/**
 * LoadingView and PercentView: their styles and sizes share the same values and rules.
 */
@RunWith(RobolectricTestRunner.class)
public class RingViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private View inflate(boolean percent, int style, int size) {
        // The two views read differently named attributes, so the flag picks percent_style and
        // percent_size or loading_style and loading_size.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(percent ? R.attr.percent_style : R.attr.loading_style, String.valueOf(style))
                .addAttribute(percent ? R.attr.percent_size : R.attr.loading_size, String.valueOf(size)).build();
        return percent ? new PercentView(context, attrs) : new LoadingView(context, attrs);
    }

    private static String arc(PercentView view, int progress) {
        view.updateProgress(progress);
        // Only the first arc is returned, for comparing its colour, start and sweep.
        return RecordingCanvas.draw(view).all("arc").get(0);
    }

    /**
     * A large orange loading ring from XML sits on its disc and its arc turns.
     */
    @Test
    public void largeOrangeLoadingRingFromXmlSpins() {
        View view = inflate(false, ORANGE_STYLE, LARGE_SIZE);
        RecordingCanvas before = RecordingCanvas.draw(view);
        assertEquals(116, view.getMeasuredWidth());
        assertEquals(1, before.count("bitmap"));
        // Advancing the main looper clock by 200ms lets time-driven updates run, so the arc
        // recorded next differs from the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotEquals(before.all("arc"), RecordingCanvas.draw(view).all("arc"));
    }

    /**
     * A large orange percent ring from XML on its disc sweeps 3.6 degrees a percent from
     * twelve o'clock.
     */
    @Test
    public void largeOrangePercentRingFromXmlShowsProgress() {
        PercentView view = (PercentView) inflate(true, ORANGE_STYLE, LARGE_SIZE);
        // 25 × 3.6 gives a 90-degree sweep, starting at -90.
        assertEquals("arc #FFFF6000 -90 90", arc(view, 25));
        assertEquals(116, view.getMeasuredWidth());
        assertEquals(1, RecordingCanvas.draw(view).count("bitmap"));
        // detached and attached again, it still draws its disc
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Setting another content view detaches the ring, and setting it back attaches it again,
        // so both callbacks have run before the last draw.
        activity.setContentView(view);
        activity.setContentView(new View(activity));
        activity.setContentView(view);
        assertEquals(1, RecordingCanvas.draw(view).count("bitmap"));
    }

    @Test
    public void progressIsClampedTo0To100() {
        PercentView view = new PercentView(context);
        // 150 is held to 100, a full 360-degree sweep, and -5 is held to 0, no sweep.
        assertEquals("arc #FFFF6000 -90 360", arc(view, 150));
        assertEquals("arc #FFFF6000 -90 0", arc(view, -5));
    }

    /**
     * Each style draws its colour at its size; dark draws its square and stays little, from XML
     * and from code.
     */
    @Test
    public void eachStyleAndSizeAndDarkStaysLittle() {
        // Each row is style, size and expected width: little is 24px, large 116px, and dark asked
        // to be large measures 96px.
        int[][] cases = {{ORANGE_STYLE, LITTLE_SIZE, 24}, {WHITE_STYLE, LITTLE_SIZE, 24},
                {WHITE_STYLE, LARGE_SIZE, 116}, {DARK_STYLE, LARGE_SIZE, 96}};
        for (boolean percent : new boolean[]{false, true}) {
            for (int[] c : cases) {
                View view = inflate(percent, c[0], c[1]);
                RecordingCanvas canvas = RecordingCanvas.draw(view);
                assertEquals(c[2], view.getMeasuredWidth());
                // Only the dark style draws a round rect, and only orange draws its arc in the
                // orange colour.
                assertEquals(c[0] == DARK_STYLE ? 1 : 0, canvas.count("roundRect"));
                assertEquals(1, canvas.count(c[0] == ORANGE_STYLE ? "arc #FFFF6000" : "arc #FFFFFFFF"));
            }
        }
        LoadingView loading = new LoadingView(context);
        PercentView percent = new PercentView(context);
        keepDarkLittle(loading, loading::setStyle, loading::setSize);
        keepDarkLittle(percent, percent::setStyle, percent::setSize);
    }

    private static void keepDarkLittle(View view, IntConsumer setStyle, IntConsumer setSize) {
        RecordingCanvas.draw(view);
        setStyle.accept(DARK_STYLE);
        RecordingCanvas.draw(view);
        assertEquals(96, view.getMeasuredWidth());
        setStyle.accept(WHITE_STYLE);
        setSize.accept(LARGE_SIZE);
        // Dark set after large, and large set again after dark: either way the dark square is
        // still drawn.
        setStyle.accept(DARK_STYLE);
        setSize.accept(LARGE_SIZE);
        assertEquals(1, RecordingCanvas.draw(view).count("roundRect"));
        setStyle.accept(WHITE_STYLE);
        setSize.accept(LARGE_SIZE);
        RecordingCanvas.draw(view);
        // Back on white, the large size takes effect again at 116px.
        assertEquals(116, view.getMeasuredWidth());
    }
}
