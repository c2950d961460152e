/*
 * Plain data holder; both public fields start at null and 0.
 */
package com.sunmi.widget.drawer;

/**
 * 抽屉菜单中的一项：标题和图标资源id
 */
public class ActionItem {

    public String title;

    public int icon;
}
