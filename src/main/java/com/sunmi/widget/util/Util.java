/*
 * Converts dp and sp to pixels from the display metrics, rounding positive results to the nearest
 * pixel.
 */
package com.sunmi.widget.util;

import android.content.Context;

/**
 * 尺寸换算工具
 */
public class Util {

    /**
     * dp换算为px
     */
    public static int dp2px(Context context, float dpValue) {
        // E.g. 15 dp at density 1.5 is 22.5; adding 0.5 and truncating gives 23.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp换算为px
     */
    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
