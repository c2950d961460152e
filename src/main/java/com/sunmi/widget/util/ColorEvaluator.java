package com.sunmi.widget.util;

import android.animation.ArgbEvaluator;

/**
 * 颜色渐变估值器：按 fraction 逐个通道混合两个 ARGB 颜色
 */
public class ColorEvaluator extends ArgbEvaluator {
}
