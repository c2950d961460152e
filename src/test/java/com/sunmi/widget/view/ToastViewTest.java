/*
 * Measures and draws ToastView with a Paint shadow that gives fixed text bounds, so line breaking
 * and box sizes can be checked with exact numbers. The test compares the full op list for a short
 * message and the text lines for a long one. It also checks the draw after the view is detached
 * and attached again.
 */
package com.sunmi.widget.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

import java.util.Arrays;

/**
 * The shadow applies to every Paint in this class's tests, including the ones ToastView creates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToastViewTest.ShadowTextBoundsPaint.class)
public class ToastViewTest {

    /**
     * Robolectric's default (legacy) graphics measure no text bounds, and its native graphics are
     * not built for every machine: here each character is half the text size wide and a line is
     * the text size high.
     */
    @Implements(Paint.class)
    public static class ShadowTextBoundsPaint extends ShadowPaint {
        @Implementation
        protected void getTextBounds(String text, int start, int end, Rect bounds) {
            // For 5 characters at 14px the bounds are 35px wide and 14px high.
            bounds.set(0, -(int) getTextSize(), (end - start) * (int) getTextSize() / 2, 0);
        }
    }

    /**
     * A short message is one line as wide as its text; a long one is cut into lines that fill
     * the maximum width, and the box grows by a line and a gap for each.
     */
    @Test
    public void shortMessageIsOneLineAndLongMessageSeveral() {
        // 14px text: 7px a character; margins 16 and 12, lines 240 wide and 4 apart, shadow 4
        ToastView shortView = new ToastView(RuntimeEnvironment.getApplication(), "Saved");
        RecordingCanvas canvas = RecordingCanvas.draw(shortView);
        // Draw order is the shadow bitmap, then the box, then the text.
        assertEquals(Arrays.asList("bitmap", "roundRect", "text Saved"), canvas.ops);
        assertEquals(5 * 7 + 2 * 16, shortView.getMeasuredWidth());
        // 67px wide is 35px of text plus 16px on each side; 40px high is a 14px line plus 12px
        // above and below plus 2.
        assertEquals(14 + 2 * 12 + 2, shortView.getMeasuredHeight());

        String m = "The order was sent. The order was sent. The order was sent. The order was sent. The end.";
        ToastView longView = new ToastView(RuntimeEnvironment.getApplication(), m);
        // a line is cut at the first prefix wider than 240px: 35 characters
        assertEquals(Arrays.asList("text " + m.substring(0, 35), "text " + m.substring(35, 70), "text " + m.substring(70)),
                RecordingCanvas.draw(longView).all("text"));
        // 34 characters make 238px and fit, and the 35th makes 245px, so the 88-character message
        // splits into 35, 35 and 18.
        assertEquals(240 + 2 * 16, longView.getMeasuredWidth());
        // Three lines and two 4px gaps give 42 + 8 + 24 + 2 = 76px.
        assertEquals(3 * 14 + 2 * 4 + 2 * 12 + 2, longView.getMeasuredHeight());
        // a remainder wider than a line only with its last character is a line of its own
        assertEquals(2, RecordingCanvas.draw(new ToastView(RuntimeEnvironment.getApplication(), m.substring(0, 70))).count("text"));

        // detached and attached again, it still draws its shadow
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(shortView);
        activity.setContentView(new View(activity));
        activity.setContentView(shortView);
        // The redraw must record exactly the first op list, bitmap included.
        assertEquals(canvas.ops, RecordingCanvas.draw(shortView).ops);
    }
}
