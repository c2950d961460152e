package com.sunmi.widget;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Host for the tests: an AppCompat theme, as the support widgets need, and no content of its own.
 */
public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
    }
}
