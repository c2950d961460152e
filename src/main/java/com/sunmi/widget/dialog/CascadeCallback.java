/*
 * Callback for choosing across four linked levels: each startChoose method receives the items
 * already chosen at the levels above it, and onSure receives all four.
 */
package com.sunmi.widget.dialog;

import com.sunmi.widget.item.CascadeItem;

public interface CascadeCallback {
    public void onSure(CascadeItem first, CascadeItem second, CascadeItem third,CascadeItem forth);
    public void startChooseSecond(CascadeItem first);
    public void startChooseThird(CascadeItem first,CascadeItem second);
    public void startChooseForth(CascadeItem first,CascadeItem second,CascadeItem third);
}
