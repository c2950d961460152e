/*
 * One shared instance with no state builds a two-state background from a single colour.
 */
package com.sunmi.widget.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 由一个颜色生成带按下态的背景
 */
public class OneDrawable {

    private static final OneDrawable INSTANCE = new OneDrawable();

    private OneDrawable() {
    }

    public static OneDrawable get() {
        return INSTANCE;
    }

    /**
     * 背景为该颜色，按下时为其加深 20% 的颜色
     */
    public Drawable createBgColor(Context context, int color) {
        // Each colour channel is scaled by 4/5 with integer division and alpha is kept; e.g. red
        // 255 becomes 204 and green 96 becomes 76.
        int pressed = Color.argb(Color.alpha(color), Color.red(color) * 4 / 5,
                Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        // The empty state set matches every state, so it goes last; if it were added first it
        // would win over pressed.
        drawable.addState(new int[]{}, new ColorDrawable(color));
        return drawable;
    }
}
