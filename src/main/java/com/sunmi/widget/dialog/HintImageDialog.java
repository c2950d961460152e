/*
 * Builds a centred dialog with no title bar that shows an optional image, a text message and up to
 * two text buttons. Builder collects the values, and build copies them into a fresh HintParams
 * that it passes to a constructor. Each constructor stores the params first, then styles the
 * window with initStyle, then inflates and fills the layout with initView. Both of those steps
 * read the shared params. A button click hands the dialog itself to the matching
 * DialogResultListener, which decides whether to dismiss it.
 */
package com.sunmi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunmi.widget.R;
import com.sunmi.widget.util.Util;

public class HintImageDialog extends Dialog {
    /**
     * Read by initStyle and initView during construction; when null, the window animation and
     * every content setting are skipped.
     */
    private HintParams params = null;

    private TextView dialog_hint_content_tv;
    private ImageView imageView;

    public HintImageDialog(@NonNull Context context, HintParams params) {
        super(context);
        this.params = params;
        // initStyle must run before initView because requestWindowFeature has to be called before
        // setContentView; Android rejects a feature request once content has been added.
        initStyle();
        initView();
    }

    public HintImageDialog(@NonNull Context context, int themeResId, HintParams params) {
        super(context, themeResId);
        this.params = params;
        initStyle();
        initView();
    }

    public HintImageDialog(@NonNull Context context, boolean cancelable,
                           @Nullable DialogInterface.OnCancelListener cancelListener, HintParams params) {
        super(context, cancelable, cancelListener);
        this.params = params;
        initStyle();
        initView();
    }

    /**
     * These getters expose the inflated views so callers can change them after construction;
     * initView assigns them, and every constructor runs it.
     */
    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return dialog_hint_content_tv;
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hint_image, null);
        imageView = view.findViewById(R.id.dialog_hint_iv);
        dialog_hint_content_tv = view.findViewById(R.id.dialog_hint_content_tv);
        View line = view.findViewById(R.id.dialog_hint_event_line);
        LinearLayout eventLl = view.findViewById(R.id.dialog_hint_event_ll);
        TextView negativeTv = view.findViewById(R.id.dialog_hint_negative_tv);
        TextView positiveTv = view.findViewById(R.id.dialog_hint_positive_tv);
        View dividerTv = view.findViewById(R.id.dialog_hint_line_vv);
        // With null params nothing below runs, so the image, text, buttons and content view are
        // left untouched.
        if (params == null)
            return;

        // A resource id of 0 means no image was set, so the layout keeps its own image.
        if (params.res != 0) {
            imageView.setImageResource(params.res);
        }

        // The text is trimmed only after the emptiness check, so whitespace-only content such as "
        // " passes the check and is shown as an empty string.
        if (!TextUtils.isEmpty(params.content)) {
            dialog_hint_content_tv.setText(params.content.trim());
        }

        // Example: positive text "OK" with no negative text shows the button row and its top line,
        // hides the negative button, and hides the divider, because the divider appears only when
        // both buttons are visible.
        if (TextUtils.isEmpty(params.positiveText) && TextUtils.isEmpty(params.negativeText)) {
            eventLl.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            eventLl.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(params.negativeText)) {
                negativeTv.setVisibility(View.VISIBLE);
                negativeTv.setText(params.negativeText.trim());
            } else {
                negativeTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(params.positiveText)) {
                positiveTv.setVisibility(View.VISIBLE);
                positiveTv.setText(params.positiveText.trim());
            } else {
                positiveTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(params.negativeText)
                    && !TextUtils.isEmpty(params.positiveText)) {
                dividerTv.setVisibility(View.VISIBLE);
            } else {
                dividerTv.setVisibility(View.GONE);
            }
        }

        // Listeners are attached even to hidden buttons. A click with no listener does nothing,
        // and neither handler dismisses the dialog, so the listener receives the dialog and must
        // close it itself.
        negativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.negativeListener != null)
                    params.negativeListener.onClick(HintImageDialog.this);
            }
        });

        positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.positiveListener != null)
                    params.positiveListener.onClick(HintImageDialog.this);
            }
        });

        // The content is set only after every view is configured, and after initStyle has already
        // requested the no-title feature.
        setContentView(view);
    }

    private void initStyle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background lets the layout's own shape show; the decor padding is zeroed
        // below so the layout fills the window width set here.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;// 居中显示
        // The width is 90 percent of the display width, capped at the value Util.dp2px returns for
        // 480; for example, a 1000-pixel display gives 900, which is lowered if that cap is
        // smaller.
        wlp.width = (int) (0.90 * getScreenWidth(getContext()));
        if (wlp.width > Util.dp2px(getContext(), 480f)) {
            wlp.width = Util.dp2px(getContext(), 480f);
        }
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if(wlp.height > Util.dp2px(getContext(), 408f)) {
            wlp.height = Util.dp2px(getContext(), 408f);
        }

        // The animation comes from params; through the Builder it is R.style.DialogAnimation
        // unless setAnimation changed it.
        if (params != null) {
            window.setWindowAnimations(params.mAnimation);
        }

        // The attributes are written back once, after every field of wlp has been set.
        window.setAttributes(wlp);
    }

    /**
     * Each setter returns the builder so calls can be chained; fields left unset keep their
     * defaults of null text, image 0 and no listeners.
     */
    public static final class Builder {
        private String content;
        private int res;
        private int mAnimation = R.style.DialogAnimation;
        private String negativeText;
        private DialogResultListener negativeListener;
        private String positiveText;
        private DialogResultListener positiveListener;

        public Builder() {
        }

        public Builder setRes(int res) {
            this.res = res;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setAnimation(int anim) {
            this.mAnimation = anim;
            return this;
        }

        /**
         * The text and listener are set together; null or empty text hides this button in the
         * built dialog.
         */
        public Builder setPositiveButton(String text, DialogResultListener listener) {
            positiveListener = listener;
            positiveText = text;
            return this;
        }

        public Builder setNegativeButton(String text, DialogResultListener listener) {
            negativeListener = listener;
            negativeText = text;
            return this;
        }

        /**
         * Each call copies the current values into a new HintParams, so dialogs built from one
         * builder never share params; each uses the constructor without a theme id.
         */
        public HintImageDialog build(Context context) {
            HintParams params = new HintParams();
            params.res = res;
            params.mAnimation = mAnimation;
            params.negativeListener = negativeListener;
            params.negativeText = negativeText;
            params.positiveListener = positiveListener;
            params.positiveText = positiveText;
            params.content = content;
            return new HintImageDialog(context, params);
        }

    }

    /**
     * A plain value holder; the enclosing dialog and the builder can still read and write its
     * private fields because Java lets nested and outer classes access each other's private
     * members.
     */
    public static final class HintParams {
        public int res;
        public String content;
        public int mAnimation = R.style.DialogAnimation;
        private String negativeText;
        private DialogResultListener negativeListener;
        private String positiveText;
        private DialogResultListener positiveListener;

    }

    /**
     * Receives the dialog whose button was clicked, so the handler can dismiss it or read its
     * views.
     */
    public interface DialogResultListener {
        void onClick(Dialog dialog);
    }

    /**
     * Returns the default display's width in pixels, obtained from the WindowManager system
     * service.
     */
    private int getScreenWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }
}
