/*
 * Shared base of the picker dialogs. It holds the Builder options, a listener for dialogs made
 * without them, and the negative, positive and title text views, which are left unset here for
 * each dialog to fill. initWindow turns the window into a full-width sheet at the bottom of the
 * screen.
 */
package com.sunmi.widget.calendarview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Base of the calendarview picker dialogs: the views they bind, the options they apply and the
 * window they lay out.
 */
public abstract class AbsDialog extends Dialog {

    protected AbsParams absParams;
    /** Listener of the dialogs built without AbsParams (DialogSectionTime). */
    protected OnGetValue onGetValue;
    protected TextView dialog_negative_tv;
    protected TextView dialog_positive_tv;
    protected TextView id_textview;

    public AbsDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnGetValue(OnGetValue onGetValue) {
        this.onGetValue = onGetValue;
    }

    /**
     * Full width at the bottom of the screen; the layout draws its own background.
     */
    protected void initWindow() {
        Window window = getWindow();
        // A transparent window background keeps the theme's frame from showing around the layout.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        // Changes to the attributes object take effect once it is handed back through
        // setAttributes.
        window.setAttributes(wlp);
    }
}
