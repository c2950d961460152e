/*
 * Groups shared String label constants; the class is final and holds no state.
 */
package com.sunmi.widget.base;

/**
 * 该类用于管理所有的常量
 *
 */

public final class BaseConfig {
    public static final String LABEL_ANIMATION = "mAnimation";
    public static final String LABEL_BTN_ARRAY = "mBtnArray";
    public static final String LABEL_CONTENT_LIST = "mContentList";
    public static final String LABEL_DIALOG_PARAM = "dialog_param";
}
