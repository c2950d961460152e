/*
 * Shows a password-entry dialog built around PasswordEditText, with a title, a close icon, and an
 * optional verification-code image that a refresh icon can renew. Builder fills one Params object
 * and passes it to a constructor. init then sets the layout, finds the views, and applies each
 * value through small private setters. Clicking close dismisses the dialog; clicking refresh calls
 * the RefreshCallback and clears the typed input. Callers can replace the code image at any time
 * through the setVerifyCodeImage overloads or the exposed ImageView.
 */
package com.sunmi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sunmi.widget.R;
import com.sunmi.widget.view.PasswordEditText;

/**
 * 弹出输入对话框
 */

public class PasswordDialog extends Dialog implements View.OnClickListener {

    private TextView mTitleTextView;
    private PasswordEditText mPasswordEditText;
    private ImageView mCloseImageView;
    private ImageView mRefreshImageView;
    private ImageView mVerifyCodeImageView;
    private RelativeLayout mVerifyCodeLayout;

    /**
     * Set from params or through setRefreshCallback; while it is null the refresh icon does
     * nothing.
     */
    private RefreshCallback mCallback;
    /**
     * Public and kept after construction, but read only in init, so later changes to it do not
     * update the dialog.
     */
    public Params params;

    public PasswordDialog(@NonNull Context context, Params params) {
        // This constructor fixes the theme to R.style.defaultDialogStyle; the other constructor
        // lets the caller choose one.
        super(context, R.style.defaultDialogStyle);
        this.params = params;
        init();
    }

    public PasswordDialog(@NonNull Context context, int themeResId, Params params) {
        super(context, themeResId);
        this.params = params;
        init();
    }

    private void init() {
        // The content is set before the findViewById calls, because they return null until the
        // layout is in place.
        setContentView(R.layout.dialog_password);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        mTitleTextView = findViewById(R.id.tv_title);
        mCloseImageView = findViewById(R.id.iv_close);
        mRefreshImageView = findViewById(R.id.iv_refresh);
        mVerifyCodeImageView = findViewById(R.id.iv_code);
        mVerifyCodeLayout = findViewById(R.id.rl_code);
        mPasswordEditText = findViewById(R.id.pdt_input);
        // Posted so it runs after layout, when the input field has a measured width, and the code
        // area is then made exactly that wide; run immediately, getMeasuredWidth would still
        // return 0.
        mPasswordEditText.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVerifyCodeLayout.getLayoutParams();
                layoutParams.width = mPasswordEditText.getMeasuredWidth();
                mVerifyCodeLayout.setLayoutParams(layoutParams);
            }
        });
        // With null params the views are found, but no value or click handler is applied.
        if (params == null) {
            return;
        }
        // This call always runs, so the code area stays hidden unless hasVerifyCode is true. The
        // other values are applied only when set: a non-empty title, non-null callbacks, a count
        // above 0 and a non-zero animation id.
        setHaveVerifyCode(params.hasVerifyCode);
        setSecret(params.secret);
        if (!TextUtils.isEmpty(params.title))
            setTitle(params.title);
        if (params.inputCallback != null)
            setInputCallback(params.inputCallback);
        if (params.refreshCallback != null)
            setRefreshCallback(params.refreshCallback);
        if (params.inputCount > 0)
            setInputCount(params.inputCount);
        if (params.resId != 0)
            setWindowAnimations(params.resId);
        mCloseImageView.setOnClickListener(this);
        mRefreshImageView.setOnClickListener(this);
    }

    public void setRefreshCallback(RefreshCallback callback) {
        mCallback = callback;
    }

    public void setInputCallback(PasswordEditText.InputCallback callback) {
        mPasswordEditText.setInputCallback(callback);
    }

    public void setVerifyCodeImage(Drawable d) {
        mVerifyCodeImageView.setImageDrawable(d);
    }

    public void setVerifyCodeImage(Bitmap b) {
        mVerifyCodeImageView.setImageBitmap(b);
    }

    public void setVerifyCodeImage(int id) {
        mVerifyCodeImageView.setImageResource(id);
    }

    public ImageView getVerifyCodeImageView() {
        return mVerifyCodeImageView;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument selects this method, which writes
     * into the layout's title view rather than the window title.
     */
    private void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    private void setInputCount(int count) {
        mPasswordEditText.setInputCount(count);
    }

    private void setSecret(boolean isSecret) {
        mPasswordEditText.setSecret(isSecret);
    }

    private void setHaveVerifyCode(boolean hasVerifyCode) {
        mVerifyCodeLayout.setVisibility(hasVerifyCode ? View.VISIBLE : View.GONE);
    }

    private void setWindowAnimations(int id) {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(id);
        }
    }

    @Override
    public void onClick(View v) {
        // The view ids are compared because this one listener serves both icons.
        if (v.getId() == R.id.iv_close)
            this.dismiss();
        else if (v.getId() == R.id.iv_refresh) {
            // The input is cleared only when a callback exists, right after it has run; the
            // callback can load a new code image through setVerifyCodeImage.
            if (mCallback != null) {
                mCallback.onRefresh();
                mPasswordEditText.setText("");
            }
        }
    }

    public interface RefreshCallback {
        void onRefresh();
    }

    /**
     * Holds a single Params from creation, so every build from the same builder passes that same
     * instance, and setter calls made after a build affect only later builds.
     */
    public static class Builder {
        private Params params = new Params();

        public Builder setSecret(boolean secret) {
            params.secret = secret;
            return this;
        }

        public Builder setInputCount(int count) {
            params.inputCount = count;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setHaveVerifyCode(boolean hasVerifyCode) {
            params.hasVerifyCode = hasVerifyCode;
            return this;
        }

        public Builder setRefreshCallback(RefreshCallback callback) {
            params.refreshCallback = callback;
            return this;
        }

        public Builder setInputCallback(PasswordEditText.InputCallback callback) {
            params.inputCallback = callback;
            return this;
        }

        public Builder setWindowAnimations(int id) {
            params.resId = id;
            return this;
        }

        public PasswordDialog build(Context context) {
            return new PasswordDialog(context, params);
        }

        /**
         * Works like build(Context) but applies the given theme instead of defaultDialogStyle.
         */
        public PasswordDialog build(Context context, int themeResId) {
            return new PasswordDialog(context, themeResId, params);
        }


    }

    /**
     * Defaults are no title, visible input, the code area hidden, and a count and animation of 0,
     * which leave the input field and window with their own settings.
     */
    public static class Params {
        public String title;
        public boolean secret = false;
        public int inputCount;
        public boolean hasVerifyCode = false;
        public int resId;
        public RefreshCallback refreshCallback;
        public PasswordEditText.InputCallback inputCallback;
    }
}
