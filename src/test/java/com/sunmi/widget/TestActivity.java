/*
 * show and click both idle the main looper afterwards, so work they post, such as layout and click
 * handling, has run before a test asserts.
 */
package com.sunmi.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

/**
 * Host for the tests: an AppCompat theme, as the support widgets need, and no content of its own;
 * with the steps the dialog tests share.
 */
public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the AppCompat setup done there sees it.
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
    }

    public static void show(Dialog dialog) {
        dialog.show();
        ShadowLooper.idleMainLooper();
    }

    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String text(Dialog dialog, int id) {
        // The id must name a TextView in the dialog; otherwise the cast or the null view throws.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
