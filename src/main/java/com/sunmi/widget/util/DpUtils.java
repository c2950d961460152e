/*
 * Delegates entirely to Util.dp2px, so both round the same way.
 */
package com.sunmi.widget.util;

import android.content.Context;

/**
 * dp换算为px，与 {@link Util#dp2px} 相同
 */
public class DpUtils {

    public static int dip2px(Context context, float dpValue) {
        return Util.dp2px(context, dpValue);
    }
}
