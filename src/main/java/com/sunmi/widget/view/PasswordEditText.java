/*
 * Shows an edit field as a row of mInputCount rounded boxes, holding one character or a dot per
 * box, with a cursor in the next empty box. A length filter caps the text at the box count.
 * initSize picks box width and spacing by orientation and count. onMeasure and onSizeChanged
 * compute the box height and the total row width mRequireWidth, and widen the view to fit. onDraw
 * does not call the superclass, so the standard text and cursor are never painted; it centres the
 * row using mRequireWidth. onTextChanged passes the text to the callback once it reaches the box
 * count.
 */
package com.sunmi.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;

import com.sunmi.widget.R;
import com.sunmi.widget.util.Util;

/**
 * 密码输入框
 */

public class PasswordEditText extends AppCompatEditText {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * Paint
     */
    private Paint mStrokePaint;
    private Paint mTextPaint;
    private Paint mFillPaint;
    private Paint mCursorPaint;

    /**
     * RectF
     */
    private RectF mRectF;

    /**
     * 光标是否显示
     */
    private boolean isShowCursor = true;

    /**
     * 是否显示密文
     */
    private boolean isSecret;

    /**
     * 输入框个数
     */
    private int mInputCount;

    /**
     * 输入框高度
     */
    private int mInputBoxHeight;

    /**
     * 输入框宽度
     */
    private int mInputBoxWidth;

    /**
     * 输入框之间的间距宽度
     */
    private int mSpaceWidth;

    /**
     * 圆角半径
     */
    private int mRadius;

    /**
     * 起始绘制X坐标
     */
    private int mFirstX;

    /**
     * 光标宽度
     */
    private int mCursorWidth;

    /**
     * 光标高度
     */
    private int mCursorHeight;

    /**
     * 输入框总体所需宽度.
     * <pre>
     *  mRequireWidth = mSpaceWidth * (mInputCount - 1) + mInputBoxWidth * mInputCount;
     * </pre>
     */
    private int mRequireWidth;

    /**
     * 输入结束回调
     */
    private InputCallback mCallback;

    public PasswordEditText(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // 显示光标
        setCursorVisible(true);
        // 去掉下划线
        setBackground(null);
        // 设置不自动大小写
        setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        // 获取样式配置
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
        // Four boxes unless the attribute says otherwise.
        mInputCount = typedArray.getInteger(R.styleable.PasswordEditText_input_count, 4);
        isSecret = typedArray.getBoolean(R.styleable.PasswordEditText_is_secret, false);
        typedArray.recycle();
        // initSize needs mInputCount, so it must follow the attribute read above.
        initSize();

        // 设置输入框的Paint
        mStrokePaint = new Paint();
        // The 2 px stroke reaches 1 px outside each box edge. onMeasure trims 2 px from box height
        // and adds 4 px to width, so the outer edges stay inside the view.
        mStrokePaint.setStrokeWidth(2);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setAntiAlias(true);

        // 设置填充的Paint
        mFillPaint = new Paint();
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setAntiAlias(true);

        // 设置文字的Paint
        mTextPaint = new Paint();
        mTextPaint.setColor(mContext.getResources().getColor(R.color.text_black));
        Log.d("PasswordEditText", "密码大小:" + getResources().getDimension(R.dimen.password_text_size) + "  " + Util.sp2px(mContext, 20));
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.password_text_size));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);

        // 光标Paint
        mCursorPaint = new Paint();
        mCursorPaint.setColor(mContext.getResources().getColor(R.color.orange));
        // Relies on initSize having set mCursorWidth above.
        mCursorPaint.setStrokeWidth(mCursorWidth);
        mCursorPaint.setAntiAlias(true);

        mRectF = new RectF();
        Log.d("PasswordEditText", "密码高度：" + Util.dp2px(mContext, 52) + " " + (int) getResources().getDimension(R.dimen.password_height));
        setMinHeight((int) getResources().getDimension(R.dimen.password_height));
        // Typed or set text longer than mInputCount is cut, so drawText never indexes past the
        // last box.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputCount)});

        // 取消长按
        setLongClickable(false);
    }

    /**
     * 获取控件的各个尺寸
     */
    private void initSize() {
        // 圆角半径固定
        mRadius = (int) getResources().getDimension(R.dimen.password_radius);
        // Fewer boxes give wider boxes and gaps. With four boxes in portrait the gap is 5 + 4.5 *
        // 2 = 14 dp and the box is 40 + 3 * 2 = 46 dp; in landscape they are 18.67 dp and 61.33
        // dp. Above six boxes the widths stay at their base values.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mSpaceWidth = Util.dp2px(mContext, mInputCount <= 6 ? 10.67f + 4 * (6 - mInputCount) : 10.67f);
            mInputBoxWidth = Util.dp2px(mContext, mInputCount <= 6 ? 53.33f + 4 * (6 - mInputCount) : 53.33f);
        } else {
            mSpaceWidth = Util.dp2px(mContext, mInputCount <= 6 ? 5f + 4.5f * (6 - mInputCount) : 5f);
            mInputBoxWidth = Util.dp2px(mContext, mInputCount <= 6 ? 40 + 3 * (6 - mInputCount) : 40f);
        }
        mCursorWidth = (int) getResources().getDimension(R.dimen.password_cursor_width);
        mCursorHeight = (int) getResources().getDimension(R.dimen.password_cursor_height);
    }

    /**
     * 设置输入框的个数
     */
    public void setInputCount(int count) {
        // The filter, sizes and layout are all refreshed, since mRequireWidth and the box widths
        // depend on the count.
        mInputCount = count;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputCount)});
        initSize();
        requestLayout();
    }

    /**
     * 设置输入的是否是密文
     */
    public void setSecret(boolean isSecret) {
        // No redraw is requested, so the change shows on the next draw.
        this.isSecret = isSecret;
    }

    public void setInputCallback(InputCallback callback) {
        mCallback = callback;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Up to the standard height, the boxes fill the view height minus 2 px. Taller views keep
        // a fixed inner box height, centred vertically.
        if (getMeasuredHeight() <= (int) getResources().getDimension(R.dimen.password_height)) {
            mInputBoxHeight = getMeasuredHeight() - 2;
        } else {
            // 自定义高度时输入框高度
            mInputBoxHeight = (int) getResources().getDimension(R.dimen.password_inner_height);
        }
        // Four boxes of 46 px with 14 px gaps need 14 * 3 + 46 * 4 = 226 px, so the final width is
        // at least 230 px.
        mRequireWidth = mSpaceWidth * (mInputCount - 1) + mInputBoxWidth * mInputCount;
        if (getMeasuredWidth() < mRequireWidth) {
            setMeasuredDimension(mRequireWidth, getMeasuredHeight());
        }
        setMeasuredDimension(getMeasuredWidth() < mRequireWidth + 4 ? mRequireWidth + 4 : getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Repeats the measuring steps for the new size, then asks for another layout.
        if (getMeasuredHeight() <= (int) getResources().getDimension(R.dimen.password_height)) {
            mInputBoxHeight = getMeasuredHeight() - 2;
        } else {
            // 自定义高度时输入框高度
            mInputBoxHeight = (int) getResources().getDimension(R.dimen.password_inner_height);
        }
        mRequireWidth = mSpaceWidth * (mInputCount - 1) + mInputBoxWidth * mInputCount;
        if (getMeasuredWidth() < mRequireWidth) {
            setMeasuredDimension(mRequireWidth, getMeasuredHeight());
        }
        setMeasuredDimension(getMeasuredWidth() < mRequireWidth + 4 ? mRequireWidth + 4 : getMeasuredWidth(), getMeasuredHeight());
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // The left edge of the first box, so the row is centred: 226 px gives -113.
        mFirstX = -mRequireWidth / 2;

        drawInputBox(canvas);
        drawText(canvas);
    }

    /**
     * 绘制圆角框的背景，以及光标
     */
    private void drawInputBox(Canvas canvas) {
        mFillPaint.setColor(mContext.getResources().getColor(R.color.white));
        // Toggled on every pass through here, so the cursor appears on alternate draws; how often
        // it blinks depends on how often the view is redrawn.
        isShowCursor = !isShowCursor;
        for (int i = 0; i < mInputCount; i++) {
            // Box i starts i * (box width + gap) to the right of the first box.
            mRectF.left = mFirstX + (mInputBoxWidth + mSpaceWidth) * i;
            mRectF.top = -mInputBoxHeight / 2;
            mRectF.right = (mFirstX + (mInputBoxWidth + mSpaceWidth) * i + mInputBoxWidth);
            mRectF.bottom = (mInputBoxHeight / 2);
            // 选中对应序号参数，设置为选中后的样式
            if (length() == i) {
                // 绘制黑色输入框
                mStrokePaint.setColor(mContext.getResources().getColor(R.color.translucent_black_60));
                // The box at index length() is the next empty one. Once all boxes are full, none
                // matches, so nothing is highlighted and no cursor is drawn. The fill is drawn
                // after the stroke, which covers the stroke's inner half.
                canvas.drawRoundRect(mRectF, mRadius, mRadius, mStrokePaint);
                canvas.drawRoundRect(mRectF, mRadius, mRadius, mFillPaint);
                // The cursor is a vertical line at the box's horizontal centre, mCursorHeight tall
                // and centred on the row.
                if (isShowCursor) {
                    // 绘制光标,
                    canvas.drawLine(
                            mFirstX + (mInputBoxWidth + mSpaceWidth) * i + mInputBoxWidth / 2,
                            -mCursorHeight / 2,
                            (mFirstX + (mInputBoxWidth + mSpaceWidth) * i + mInputBoxWidth / 2),
                            (mCursorHeight / 2), mCursorPaint);
                }
            } else {
                // 绘制灰色输入框
                mStrokePaint.setColor(mContext.getResources().getColor(R.color.translucent_black_86));
                canvas.drawRoundRect(mRectF, mRadius, mRadius, mStrokePaint);
                canvas.drawRoundRect(mRectF, mRadius, mRadius, mFillPaint);
            }
        }
    }

    /**
     * 绘制输入字体
     */
    private void drawText(Canvas canvas) {
        // The fill paint is reused in the text colour for dots; drawInputBox sets it back to white
        // at the start of the next draw.
        mFillPaint.setColor(mContext.getResources().getColor(R.color.text_black));
        for (int i = 0; i < length(); i++) {
            if (isSecret) {
                // 是密文，绘制黑色圆点
                canvas.drawCircle(mFirstX + (mInputBoxWidth + mSpaceWidth) * i + (mInputBoxWidth) / 2, 0, 6, mFillPaint);
            } else {
                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                // The baseline sits a third of the font height below the centre, which places the
                // centred glyph roughly in the middle of the box.
                canvas.drawText(String.valueOf(getText().charAt(i)), mFirstX + (mInputBoxWidth + mSpaceWidth) * i + (mInputBoxWidth) / 2, (fm.descent - fm.ascent) / 3, mTextPaint);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 如果输入满输入框个数，则回调
        if (text.length() >= mInputCount && mCallback != null) {
            mCallback.input(text.toString());
        }
    }

    /**
     * 输入回调
     */
    public interface InputCallback {
        /**
         * 输入结束
         * @param pwd 输入的内容
         */
        void input(String pwd);
    }
}
