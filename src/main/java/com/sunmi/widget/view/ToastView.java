/*
 * Renders a toast message as white centred text in a rounded box with a shadow bitmap beneath it.
 * The constructor sets up the paint and calls init, which has calculateText split the message into
 * lines using paint text bounds. init then derives the box width and height from those lines.
 * onMeasure reports that fixed size, and onDraw draws the shadow, the box and each line. The
 * shadow bitmap is released on detach and decoded again on attach.
 */
package com.sunmi.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.sunmi.widget.R;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class ToastView extends View {

    /**
     * Field initialisers read these pixel sizes before the constructor body runs, so textSize is
     * ready when the paint is configured.
     */
    private int textSize = getResources().getDimensionPixelSize(R.dimen.toast_text_size);
    private int leftMargin = getResources().getDimensionPixelSize(R.dimen.toast_leftMargin);
    private int topMargin = getResources().getDimensionPixelSize(R.dimen.toast_topMargin);
    private int maxLength = getResources().getDimensionPixelSize(R.dimen.toast_max_length);
    private int shadowHeight = getResources().getDimensionPixelSize(R.dimen.toast_shadowHeight);
    private int toastRadius = getResources().getDimensionPixelSize(R.dimen.toast_radius);
    private Paint mPaint;
    private int mRoundRectHeight;
    private int mFinalWidth;
    private int lineMargin = getResources().getDimensionPixelSize(R.dimen.toast_line_margin);
    private Rect mSingleRect;

    private Bitmap mShadowBitmap;
    private ArrayList<String> lines = new ArrayList<>(1);

    public ToastView(Context context, String msg) {
        super(context.getApplicationContext());
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(textSize);
        mShadowBitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.bg_toast_shadow);
        mSingleRect = new Rect();
        init(msg);
    }

    /**
     * Total space between lines, e.g. three lines with a margin of 4 give 8, and a single line
     * gives 0.
     */
    public int getLineMargin() {
        return lineMargin * (lines.size() - 1);
    }

    /**
     * calculateText only appends, so the old lines must be cleared before re-measuring.
     */
    private void setText(String msg) {
        lines.clear();
        init(msg);
        requestLayout();
        invalidate();
    }

    /**
     * mSingleRect still holds the bounds of the last text calculateText measured, which is the
     * final line. A single-line box takes that width, and every line uses that height, while
     * multi-line boxes take the full maxLength width.
     */
    private void init(String msg) {
        countLines(msg);
        // calculateText adds at least one line, so this only guards an empty list: the whole
        // message then becomes one line.
        if (lines.size() == 0) {
            lines.add(msg);
        }
        if (lines.size() > 1) {
            mFinalWidth = maxLength + leftMargin * 2;
        } else {
            mFinalWidth = mSingleRect.width() + leftMargin * 2;
        }
        if (lines.size() == 1) {
            mRoundRectHeight = mSingleRect.height() + topMargin * 2;
        } else {
            // For example, line height 20, three lines, lineMargin 4 and topMargin 10 give 60 + 8
            // + 20 = 88.
            mRoundRectHeight = mSingleRect.height() * lines.size() + lineMargin * (lines.size() - 1) + topMargin * 2;
        }
    }

    /**
     * Scans prefixes one character longer each time. The first prefix whose bounds exceed
     * maxLength becomes a line, and the remainder is split recursively, so a long message yields
     * one line per overflow point.
     */
    private void calculateText(String text) {
        mPaint.getTextBounds(text, 0, text.length(), mSingleRect);
        if (mSingleRect.width() > maxLength) {
            for (int i = 1; i < text.length(); i++) {
                mPaint.getTextBounds(text, 0, i, mSingleRect);
                if (mSingleRect.width() > maxLength) {
                    lines.add(text.substring(0, i));
                    calculateText(text.substring(i));
                    return;
                }
            }
        }
        // The text fits, or only the whole of it is wider than maxLength: either way it is the last
        // line.
        lines.add(text);
    }

    public void countLines(String msg) {
        calculateText(msg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent specs are ignored, and half the shadow height is added below the box.
        setMeasuredDimension(mFinalWidth, mRoundRectHeight + (shadowHeight / 2));
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        // The shadow is stretched over the bottom shadowHeight pixels, so its upper half lies
        // behind the box's lower edge; mShadowBitmap must be non-null here.
        RectF drawBitmapRectF = new RectF(0, getHeight() - shadowHeight, mFinalWidth, getHeight());
        canvas.drawBitmap(mShadowBitmap, null, drawBitmapRectF, null);

        mPaint.setColor(getResources().getColor(R.color.toast_bg));
        RectF rectF = new RectF(0, 0, mFinalWidth, mRoundRectHeight);
        canvas.drawRoundRect(rectF, toastRadius, toastRadius, mPaint);

        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.WHITE);
        // The first baseline sits at topMargin plus the line height minus 2, and each later line
        // moves down by lineMargin plus the line height.
        int baseY = topMargin + mSingleRect.height() - 2;
        for (int x = 0; x < lines.size(); x++) {
            if (x != 0) {
                baseY += (lineMargin + mSingleRect.height());
            }
            canvas.drawText(lines.get(x), mFinalWidth / 2, baseY, mPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Restores the shadow bitmap if a previous detach released it.
        super.onAttachedToWindow();
        if (mShadowBitmap == null) {
            mShadowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_toast_shadow);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The reference is nulled even when the bitmap was already recycled, so the next attach
        // decodes a fresh one.
        super.onDetachedFromWindow();
        if (mShadowBitmap != null) {
            if (!mShadowBitmap.isRecycled()) {
                mShadowBitmap.recycle();
            }
            mShadowBitmap = null;
        }
    }
}
