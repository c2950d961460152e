/*
 * Shows a centered, fixed-width hint dialog with an optional title, scrollable content and up to
 * two buttons, all driven by a HintParams object that Builder fills. Each constructor stores the
 * params, then runs initStyle to set up the window before initView inflates and binds the layout,
 * because a window feature must be requested before content is set. Empty strings hide their parts
 * of the layout, and the content area is capped at a maximum height after its first layout pass.
 * Button taps only call the matching DialogResultListener with this dialog; dismissing is left to
 * the listener.
 */
package com.sunmi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunmi.widget.R;
import com.sunmi.widget.util.DpUtils;

public class HintDialog extends Dialog {


    /**
     * Read by both init methods; with null, initStyle applies only fixed settings and initView
     * returns before setting any content view.
     */
    private HintParams params = null;


    public HintDialog(@NonNull Context context, HintParams params) {
        super(context);
        this.params = params;
        initStyle();
        initView();
    }

    public HintDialog(@NonNull Context context, int themeResId, HintParams params) {
        super(context, themeResId);
        this.params = params;
        initStyle();
        initView();
    }

    public HintDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener, HintParams params) {
        super(context, cancelable, cancelListener);
        this.params = params;
        initStyle();
        initView();
    }

    private void initView() {
        // Inflated without a parent, so layout_ attributes on the root view are not applied; the
        // window size comes from initStyle.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hint_ll, null);

        TextView titleTv = view.findViewById(R.id.dialog_hint_title_tv);
        final TextView contentTv = view.findViewById(R.id.dialog_hint_content_tv);
        View line = view.findViewById(R.id.dialog_hint_event_line);
        LinearLayout eventLl = view.findViewById(R.id.dialog_hint_event_ll);
        TextView negativeTv = view.findViewById(R.id.dialog_hint_negative_tv);
        TextView positiveTv = view.findViewById(R.id.dialog_hint_positive_tv);
        View dividerTv = view.findViewById(R.id.dialog_hint_line_vv);
        final View contentTopVv = view.findViewById(R.id.dialog_hint_top_line);
        final NestedScrollView nestedScrollView = view.findViewById(R.id.dialog_hint_content_sv);

        if (params == null) {

            return;
        }


        // The gap above the content separator depends on whether a title is shown:
        // input_margin_top with a title, password_margin_bottom without.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentTopVv.getLayoutParams();
        if (!TextUtils.isEmpty(params.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(params.title);
            lp.topMargin = contentTopVv.getContext().getResources().getDimensionPixelSize(R.dimen.input_margin_top);

        }else {
            titleTv.setVisibility(View.GONE);
            lp.topMargin = contentTopVv.getContext().getResources().getDimensionPixelSize(R.dimen.password_margin_bottom);
        }

        contentTopVv.setLayoutParams(lp);
        if (!TextUtils.isEmpty(params.content)) {
            nestedScrollView.setVisibility(View.VISIBLE);
            contentTv.setText(params.content.trim());
            //设置滑动监听
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                // The separator above the content shows only while the text is scrolled away from
                // the top, so it marks text hidden above.
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    //当滚回顶部后，隐藏上方分割线
                    contentTopVv.setVisibility(scrollY == 0 ? View.INVISIBLE : View.VISIBLE);
                }
            });
            //根据内容多少设置NestScrollView高度
            nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the height is worked out once, from the first layout in
                    // which the text has been measured.
                    nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) nestedScrollView.getLayoutParams();
                    // Estimate = measured text height + one password_margin_bottom + 5 dp per
                    // line. Example: 100 px of text in 4 lines at density 2 gives 100 + margin +
                    // 40 px. Below dialog_selection_max_height the view wraps its content; at or
                    // above it, the view is fixed at that maximum and scrolls.
                    int height = contentTv.getMeasuredHeight() + getContext().getResources().getDimensionPixelSize(R.dimen.password_margin_bottom)
                            + contentTv.getLineCount() * DpUtils.dip2px(getContext(), 5.0F);
                    int maxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_selection_max_height);
                    lp.height = height < maxHeight ? LinearLayout.LayoutParams.WRAP_CONTENT : maxHeight;
                    nestedScrollView.setLayoutParams(lp);
                }
            });

        }else {
            nestedScrollView.setVisibility(View.GONE);
        }

        // With neither button text set, the whole button row and the line above it are hidden.
        if (TextUtils.isEmpty(params.positiveText) && TextUtils.isEmpty(params.negativeText)) {
            eventLl.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            eventLl.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(params.negativeText)){
                negativeTv.setVisibility(View.VISIBLE);
                negativeTv.setText(params.negativeText.trim());
            }else {
                negativeTv.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(params.positiveText)){
                positiveTv.setVisibility(View.VISIBLE);
                positiveTv.setText(params.positiveText.trim());
            }else {
                positiveTv.setVisibility(View.GONE);
            }

            // The divider between the buttons shows only when both buttons are present.
            if(!TextUtils.isEmpty(params.negativeText)&&!TextUtils.isEmpty(params.positiveText)){
                dividerTv.setVisibility(View.VISIBLE);
            }else {
                dividerTv.setVisibility(View.GONE);
            }
        }

        // Listeners are attached even to hidden buttons; a tap with no listener set does nothing.
        negativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.negativeListener != null) {
                    params.negativeListener.onClick(HintDialog.this);
                }
            }
        });

        positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(params.positiveListener!=null){
                    params.positiveListener.onClick(HintDialog.this);
                }
            }
        });
        setContentView(view);
    }

    private void initStyle() {
        // Must run before setContentView in initView, which is why each constructor calls
        // initStyle first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //窗口背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A dim amount of 0 or below leaves the window's dim behaviour as the theme sets it.
        if (params != null && params.dimAmount > 0.0f){ //背景透明度
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setDimAmount(params.dimAmount);
        }
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Zero decor padding makes dialog_width the real width available to the content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_width);
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The default of -1 means no animation; only a positive id is applied.
        if(params != null && params.mAnimation > 0){
            window.setWindowAnimations(params.mAnimation);
        }

        // Writes back the gravity and size changed on wlp, which take effect only after this call.
        window.setAttributes(wlp);
    }


    /**
     * Holds values until build, which copies them into a fresh HintParams each time, so later
     * setter calls do not change dialogs already built.
     */
    public static final class Builder {

        private String title;
        private String content;
        private int mAnimation = -1;
        private float dimAmount = 0.0f;
        private String negativeText;
        private String positiveText;
        private DialogResultListener negativeListener;
        private DialogResultListener positiveListener;


        public Builder() {
        }

        public Builder setTitle(String title) {
            this.title = title;

            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setAnimation(int mAnimation) {
            this.mAnimation = mAnimation;
            return this;
        }

        public Builder setDimAmount(float mDim) {
            this.dimAmount = mDim;
            return this;
        }


        /**
         * Text and listener are stored together; empty text hides the button even if a listener is
         * given.
         */
        public Builder setPositiveButton(String text , DialogResultListener listener) {
            this.positiveListener = listener;
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeButton(String text , DialogResultListener listener) {
            this.negativeListener = listener;
            this.negativeText = text;
            return this;
        }

        /**
         * Always uses the constructor without a theme or cancel listener.
         */
        public HintDialog build(Context context) {
            HintParams params = new HintParams();
            params.title = this.title;
            params.mAnimation = this.mAnimation;
            params.dimAmount = this.dimAmount;
            params.negativeListener = this.negativeListener;
            params.negativeText = this.negativeText;
            params.positiveListener = this.positiveListener;
            params.positiveText = this.positiveText;
            params.content = this.content;
            return new HintDialog(context,params);
        }
    }


    /**
     * Receives the dialog so the listener can dismiss it or act on it.
     */
    public interface DialogResultListener {
        void onClick(Dialog dialog);
    }

    /**
     * Nested in HintDialog, so Builder and the dialog can reach its private fields; code outside
     * HintDialog can set only title, content and mAnimation.
     */
    public static final class HintParams {
        public String title;
        public String content;
        public int mAnimation = -1;
        private float dimAmount = 0.0f;
        private String negativeText;
        private String positiveText;
        private DialogResultListener negativeListener;
        private DialogResultListener positiveListener;

    }
}
