/*
 * Activity that lays out a vertical column of the library's controls: a SunmiSwitch, a
 * SwitchButton set open, a LoadingView and a PercentView at 60, followed by a button that builds
 * and shows a HintDialog on each tap. ExampleActivityTest finds the button as the column's last
 * child, so it must stay last.
 */
package com.sunmi.widget.example;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sunmi.widget.TestActivity;
import com.sunmi.widget.button.SunmiSwitch;
import com.sunmi.widget.button.SwitchButton;
import com.sunmi.widget.dialog.HintDialog;
import com.sunmi.widget.view.LoadingView;
import com.sunmi.widget.view.PercentView;

/**
 * The README's example: a few controls, and a button that opens a HintDialog.
 */
public class ExampleActivity extends TestActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        SwitchButton switchButton = new SwitchButton(this);
        switchButton.setOpen(true);
        PercentView percentView = new PercentView(this);
        percentView.updateProgress(60);
        for (View view : new View[]{new SunmiSwitch(this), switchButton, new LoadingView(this), percentView}) {
            root.addView(view, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        }
        Button button = new Button(this);
        button.setText("Open dialog");
        // Each tap builds a new dialog; Dialog::dismiss fits the positive callback because the
        // callback receives the dialog, so OK closes it.
        button.setOnClickListener(v -> new HintDialog.Builder()
                .setTitle("Hint")
                .setContent("A HintDialog shown from a button.")
                .setPositiveButton("OK", Dialog::dismiss)
                .build(this)
                .show());
        root.addView(button);
        setContentView(root);
    }
}
