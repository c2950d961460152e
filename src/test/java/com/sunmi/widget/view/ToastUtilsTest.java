/*
 * Checks the ToastUtils helper through Robolectric's toast shadows. show() builds or reuses a
 * Toast whose custom view holds the message, and cancel() cancels it. Tests read the latest toast
 * from ShadowToast and its text from that view.
 */
package com.sunmi.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.sunmi.widget.R;
import com.sunmi.widget.TestActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    private final Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

    @After
    public void tearDown() {
        // the helper is a singleton: no toast outlives its test
        ToastUtils.create().cancel();
    }

    private static String text(Toast toast) {
        // The message sits in the custom view's TextView with id view_toast_tv.
        return ((TextView) toast.getView().findViewById(R.id.view_toast_tv)).getText().toString();
    }

    /**
     * The trimmed message shows at the bottom, 24dp up, and cancel() takes it away.
     */
    @Test
    public void showsTheTrimmedMessageAndCancels() {
        ToastUtils.create().show(activity, "  Saved  ");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Saved", text(toast));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, toast.getGravity());
        // At Robolectric's default density, 24dp comes out as a 24px offset.
        assertEquals(24, toast.getYOffset());
        ToastUtils.create().cancel();
        assertTrue(shadowOf(toast).isCancelled());
    }

    /**
     * An empty message shows nothing; the next message reuses the toast until it is cancelled.
     */
    @Test
    public void emptyMessageShowsNoneAndOneToastServesUntilCancelled() {
        ToastUtils.create().show(activity, "");
        // An empty message creates no toast, so the shown count stays at zero.
        assertEquals(0, ShadowToast.shownToastCount());
        ToastUtils.create().show(activity, "First");
        Toast first = ShadowToast.getLatestToast();
        ToastUtils.create().show(activity, "Second");
        // The second show keeps the same Toast object and only changes its text; only after
        // cancel() does the third show build a new one.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("Second", text(first));
        ToastUtils.create().cancel();
        ToastUtils.create().show(activity, "Third");
        assertNotSame(first, ShadowToast.getLatestToast());
    }
}
