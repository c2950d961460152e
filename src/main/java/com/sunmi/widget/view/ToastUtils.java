package com.sunmi.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sunmi.widget.R;
import com.sunmi.widget.util.DpUtils;

/**
 * Toast
 *
 * @deprecated
 */

@Deprecated
public class ToastUtils {
    /**
     * Lazily created singleton using double-checked locking. volatile makes sure other threads see
     * a fully constructed instance.
     */
    private static volatile ToastUtils instance = null;

    private Toast mToast = null;

    private ToastUtils() {
    }

    public static ToastUtils create() {
        if (null == instance) {
            synchronized (ToastUtils.class) {
                if (null == instance) {
                    instance = new ToastUtils();
                }
            }
        }
        return instance;
    }

    /**
     * show Toast with default gravity && default duration.
     *
     * @param context Context
     * @param content toast content
     */
    public void show(Context context, String content) {
        this.show(context, content, Toast.LENGTH_SHORT);
    }

    /**
     * show Toast with default gravity.
     *
     * @param context  Context
     * @param content  toast content
     * @param duration toast lasting time
     */
    public void show(Context context, String content, int duration) {
        // Shown at bottom centre, 24dp above the bottom edge.
        this.show(context, content, duration, Gravity.BOTTOM | Gravity.CENTER, 0, DpUtils.dip2px(context, 24F));
    }

    /**
     * show Toast
     *
     * @param context  Context
     * @param content  toast content
     * @param duration toast lasting time
     * @param gravity  Gravity
     * @param xOffset  distance sideways
     * @param yOffset  vertical distance
     */
    public void show(Context context, String content, int duration, int gravity, int xOffset, int yOffset) {
        // Null or empty content shows nothing. Whitespace-only content passes this check and is
        // then trimmed to empty.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // One Toast is reused, so repeated calls replace the text instead of queueing toasts. It
        // is built on the application context so the singleton holds no activity.
        if (mToast == null) {
            mToast = new Toast(context.getApplicationContext());
            // 加载layout
            View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.view_toast, null);
            mToast.setView(view);
        }
        // 设置内容
        TextView contentTv = mToast.getView().findViewById(R.id.view_toast_tv);
        contentTv.setText(content.trim());
        mToast.setDuration(duration);
        mToast.setGravity(gravity, xOffset, yOffset);
        mToast.show();
    }

    /**
     * cancel toast
     */
    public void cancel() {
        if (null == mToast) {
            return;
        }
        mToast.cancel();
        // A cancelled Toast is discarded, so the next show builds a fresh one.
        mToast = null;
    }
}
