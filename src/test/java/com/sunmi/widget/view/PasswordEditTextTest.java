/*
 * Drives PasswordEditText under Robolectric by appending keys one at a time, then draws it into a
 * RecordingCanvas to check its measured width and shapes. The input callback adds each reported
 * text to a list, so the list shows both what was reported and how many times.
 */
package com.sunmi.widget.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sunmi.widget.R;
import com.sunmi.widget.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordEditTextTest {

    /**
     * JUnit makes a new instance for each test, so every test has its own activity and an empty
     * inputs list.
     */
    private final Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    private final List<String> inputs = new ArrayList<>();

    private void type(PasswordEditText edit, String keys) {
        // One append per character, so the view sees each key as a separate edit, as with typing.
        for (char key : keys.toCharArray()) {
            edit.append(String.valueOf(key));
        }
    }

    /**
     * Four boxes by default, each showing its digit; the callback hears the text once full.
     */
    @Test
    public void fourBoxesReportTheTextWhenFull() {
        PasswordEditText edit = new PasswordEditText(activity);
        edit.setInputCallback(inputs::add);
        type(edit, "123");
        assertEquals(0, inputs.size());
        type(edit, "4");
        assertEquals(Arrays.asList("1234"), inputs);
        RecordingCanvas canvas = RecordingCanvas.draw(edit);
        // 4 boxes of 46dp and 3 gaps of 14dp, and 4px for the strokes
        assertEquals(230, edit.getMeasuredWidth());
        // Two round rects per box, so 4 boxes give 8.
        assertEquals(8, canvas.count("roundRect"));
        assertEquals(Arrays.asList("text 1", "text 2", "text 3", "text 4"), canvas.all("text"));
    }

    /**
     * From XML: six secret boxes take no seventh key, report once, and draw dots until made plain.
     */
    @Test
    public void sixSecretBoxesFromXml() {
        PasswordEditText edit = new PasswordEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.input_count, "6").addAttribute(R.attr.is_secret, "true").build());
        edit.setInputCallback(inputs::add);
        type(edit, "1234567");
        assertEquals(Arrays.asList("123456"), inputs);
        RecordingCanvas canvas = RecordingCanvas.draw(edit);
        // 269px is six 40px boxes, five 5px gaps and 4px of strokes; the seventh key was refused,
        // so only 123456 was reported.
        assertEquals(6 * 40 + 5 * 5 + 4, edit.getMeasuredWidth());
        assertEquals(12, canvas.count("roundRect"));
        // In secret mode one circle is drawn per digit and no text; after setSecret(false) each
        // digit is drawn as text.
        assertEquals(6, canvas.count("circle"));
        edit.setSecret(false);
        assertEquals(6, RecordingCanvas.draw(edit).count("text"));
    }
}
