/*
 * Robolectric test whose only assertion is that the tap leaves a dialog showing. The rest composes
 * the screenshot by hand, because the dialog has its own window and drawing the activity's decor
 * alone would leave it out.
 */
package com.sunmi.widget.example;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the README's example, taps its button, and writes the screen to target/example.png (a real
 * picture with -Drobolectric.graphicsMode=NATIVE).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

    @Test
    public void buttonOpensDialogAndScreenIsWritten() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The button is the last child of the activity's root column.
        root.getChildAt(root.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        // getLatestDialog returns the dialog shown most recently, here the one the click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        View decor = activity.getWindow().getDecorView();
        View dialogDecor = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // Dims the activity's picture before the dialog is drawn on top.
        canvas.drawColor(0x66000000);
        // Centres the dialog; for a 480-pixel-wide screen and a 400-pixel-wide dialog the shift is
        // 40 pixels, and likewise vertically.
        canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
        dialogDecor.draw(canvas);
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/example.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
