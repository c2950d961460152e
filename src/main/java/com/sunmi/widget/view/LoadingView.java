/*
 * Draws a spinning loading indicator: a 90-degree arc sweeping around a ring, in orange, white or
 * dark variants at small or large size. The constructor reads the style and size attributes,
 * forces small size for the dark style and loads pixel dimensions through initSize. It then starts
 * a ValueAnimator whose updates store the current angle in mStartAngle and invalidate the view, so
 * onDraw redraws the arc at that angle. The animator is created lazily and thrown away on stop;
 * attach, detach and setVisibility start or stop it. setStyle and setSize reload state and request
 * a new layout, because onMeasure derives the view's size from the same fields.
 */
package com.sunmi.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sunmi.widget.R;

/**
 * 加载动画控件
 */
public class LoadingView extends View {

    /**
     * 橙色
     */
    public static final int ORANGE_STYLE = 1;
    /**
     * 白色
     */
    public static final int WHITE_STYLE = 2;

    /**
     * 深色样式(深色背景,仅小型)
     */
    public static final int DARK_STYLE = 3;

    /**
     * 小号
     */
    public static final int LITTLE_SIZE = 1;

    /**
     * 大号
     */
    public static final int LARGE_SIZE = 2;

    /**
     * 方形
     */
    public static final int BG_RECT = 1;

    /**
     * 圆角矩形
     */
    public static final int BG_ROUND_RECT = 2;

    /**
     * 样式
     */
    private int mStyle;

    /**
     * 尺寸
     */
    private int mSize;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 画笔
     */
    private Paint mPaint;

    /**
     * 圆弧宽度
     */
    private float mInnerWidth;

    /**
     * 圆环宽度(大型模式)
     */
    private float mOuterWidth;

    /**
     * 圆弧半径
     */
    private float mInnerRadius;

    /**
     * 圆环半径(大型模式)
     */
    private float mOuterRadius;


    /**
     * 深色模式正方形宽度
     */
    private float mDarkWidth;

    /**
     * 深色模式圆角半径
     */
    private float mDarkRadius;

    /**
     * 起始角度
     */
    private float mStartAngle;

    /**
     * 加载动画
     */
    private ValueAnimator mLoadingAnimator;

    /**
     * 背景图片
     */
    private Bitmap mBgBitmap;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        mStyle = typedArray.getInt(R.styleable.LoadingView_loading_style, ORANGE_STYLE);
        // 深色模式只支持小型,故纠正之
        if (mStyle == DARK_STYLE) {
            mSize = LITTLE_SIZE;
        } else {
            // Without a size attribute the view is small; the dark branch above skips this
            // attribute entirely.
            mSize = typedArray.getInt(R.styleable.LoadingView_loading_size, LITTLE_SIZE);
        }
        typedArray.recycle();
        // 阴影需要软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Must run after mSize is settled, because initSize picks each dimension resource by
        // mSize.
        initSize();
        // Decoded once here; onDraw only paints it in large orange mode.
        mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_loading);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        // onAttachedToWindow calls startAnim again, which cancels and restarts this same animator
        // rather than building a second one.
        startAnim();
    }

    /**
     * dp换算为px
     */
    private void initSize() {
        // getDimension returns pixels already scaled for the screen. The four ring values follow
        // mSize, while the two dark-square values are loaded whatever the size.
        mInnerWidth = getResources().getDimension(mSize == LITTLE_SIZE ? R.dimen.loading_little_InnerWidth : R.dimen.loading_large_InnerWidth);
        mOuterWidth = getResources().getDimension(mSize == LITTLE_SIZE ? R.dimen.loading_little_OuterWidth : R.dimen.loading_large_OuterWidth);
        mInnerRadius = getResources().getDimension(mSize == LITTLE_SIZE ? R.dimen.loading_little_InnerRadius : R.dimen.loading_large_InnerRadius);
        mOuterRadius = getResources().getDimension(mSize == LITTLE_SIZE ? R.dimen.loading_little_OuterRadius : R.dimen.loading_large_OuterRadius);
        mDarkWidth = getResources().getDimension(R.dimen.loading_dark_width);
        mDarkRadius = getResources().getDimension(R.dimen.loading_dark_radius);
    }

    /**
     * 设置加载动画样式
     */
    public void setStyle(int style) {
        // Values other than the three style constants are ignored and leave the view unchanged.
        if (style == ORANGE_STYLE || style == WHITE_STYLE || style == DARK_STYLE) {
            // 样式为深色模式
            if (style == DARK_STYLE) {
                // 但是尺寸不是小型,则设置为小型尺寸
                if (mSize != LITTLE_SIZE) {
                    // mStyle still holds the old style here, so setSize goes by its argument;
                    // LITTLE_SIZE is passed anyway, so the result is the same.
                    setSize(LITTLE_SIZE);
                }
            }
            mStyle = style;
            // A new layout is needed because onMeasure sizes the dark style as a square from
            // mDarkWidth rather than from the ring radii.
            requestLayout();
            invalidate();
        }
    }


    /**
     * 设置加载动画的尺寸
     */
    public void setSize(int size) {
        // While dark, any requested size is overridden to small, so the dark style never reaches
        // the large drawing branch.
        if (mStyle == DARK_STYLE) {
            size = LITTLE_SIZE;
        }
        // Unknown size values are ignored, keeping the previous size and dimensions.
        if (size == LARGE_SIZE || size == LITTLE_SIZE) {
            mSize = size;
            initSize();
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding with INVISIBLE or GONE stops and releases the animator, so no invalidations run
        // while hidden; making it visible builds a fresh one.
        if (visibility == View.VISIBLE) {
            startAnim();
        } else {
            stopAnim();
        }
        super.setVisibility(visibility);
    }

    private void startAnim() {
        // The animator exists only between a start and a stop, because stopAnim sets this field to
        // null.
        if (mLoadingAnimator == null) {
            // 旋转
            mLoadingAnimator = ValueAnimator.ofFloat(0, 360).setDuration(800);
            // Infinite repeats with a linear interpolator give a constant speed of one full turn
            // per 800 ms, with no easing at each restart.
            mLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mLoadingAnimator.setInterpolator(new LinearInterpolator());
            mLoadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mStartAngle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // Cancelling first makes a repeated call restart the angle from 0 instead of failing on an
        // already running animator.
        mLoadingAnimator.cancel();
        mLoadingAnimator.start();
    }

    /**
     * The listener is removed and the reference dropped, so a detached view keeps no animator that
     * calls invalidate.
     */
    private void stopAnim() {
        if (mLoadingAnimator != null) {
            mLoadingAnimator.cancel();
            mLoadingAnimator.removeAllUpdateListeners();
            mLoadingAnimator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width;
        int height;
        // The dark style is a square of side 2 * mDarkWidth around the centre. The small style is
        // the ring diameter plus stroke: a 10 px radius with a 2 px width gives 24 px. The large
        // style adds 30 px on each side beyond the outer ring and its stroke.
        if (mStyle == DARK_STYLE) {
            width = measureDimension((int) (mDarkWidth * 2), widthMeasureSpec);
            height = measureDimension((int) (mDarkWidth * 2), heightMeasureSpec);
        } else {
            width = measureDimension(mSize == LITTLE_SIZE ?
                    (int) ((mInnerRadius + mInnerWidth) * 2) : (int) ((mOuterRadius + mOuterWidth + 30) * 2), widthMeasureSpec);
            height = measureDimension(mSize == LITTLE_SIZE ?
                    (int) ((mInnerRadius + mInnerWidth) * 2) : (int) ((mOuterRadius + mOuterWidth + 30) * 2), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Moving the origin to the centre lets every shape be drawn at 0,0, with the arcs bounded
        // by plus or minus the radius.
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);

        // The dark case falls through into the white case: it paints its rounded square first,
        // then shares the white ring and arc.
        if (mSize == LITTLE_SIZE) {
            mPaint.setStrokeWidth(mInnerWidth);
            switch (mStyle) {
                case ORANGE_STYLE:
                    mPaint.setColor(getContext().getResources().getColor(R.color.bg_circle));
                    canvas.drawCircle(0, 0, mInnerRadius, mPaint);
                    mPaint.setColor(getContext().getResources().getColor(R.color.orange));
                    canvas.drawArc(-mInnerRadius, -mInnerRadius, mInnerRadius, mInnerRadius, mStartAngle, 90, false, mPaint);
                    break;
                case WHITE_STYLE:
                case DARK_STYLE:
                    if (mStyle == DARK_STYLE) {
                        mPaint.setColor(getResources().getColor(R.color.FF333C4F));
                        mPaint.setStyle(Paint.Style.FILL);
                        canvas.drawRoundRect(-mDarkWidth, -mDarkWidth, mDarkWidth, mDarkWidth, mDarkRadius, mDarkRadius, mPaint);
                        // The paint is shared across branches and frames, so it is set back to
                        // STROKE after the fill.
                        mPaint.setStyle(Paint.Style.STROKE);
                    }
                    mPaint.setColor(getContext().getResources().getColor(R.color.translucent_white_70));
                    canvas.drawCircle(0, 0, mInnerRadius, mPaint);
                    mPaint.setColor(getContext().getResources().getColor(R.color.white));
                    canvas.drawArc(-mInnerRadius, -mInnerRadius, mInnerRadius, mInnerRadius, mStartAngle, 90, false, mPaint);
                    break;
                default:
                    break;
            }

        } else if (mStyle == ORANGE_STYLE) {
            // Offsetting by half the bitmap's width and height centres it on the translated
            // origin.
            canvas.drawBitmap(mBgBitmap, -mBgBitmap.getWidth() / 2, -mBgBitmap.getHeight() / 2, mPaint);

            mPaint.setColor(getContext().getResources().getColor(R.color.bg_circle));
            // Set explicitly so the stroke style does not depend on whichever branch ran earlier.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mInnerWidth);
            canvas.drawCircle(0, 0, mInnerRadius, mPaint);
            mPaint.setColor(getContext().getResources().getColor(R.color.orange));
            canvas.drawArc(-mInnerRadius, -mInnerRadius, mInnerRadius, mInnerRadius, mStartAngle, 90, false, mPaint);
        } else {
            // The outer ring is stroked at twice mOuterWidth with a shadow, then an orange disc of
            // the same radius covers its inner half. This leaves a band of width mOuterWidth plus
            // the shadow, with the white ring and arc drawn on the orange.
            mPaint.setColor(getContext().getResources().getColor(R.color.translucent_white_70));
            mPaint.setStrokeWidth(mOuterWidth * 2);
            // 绘制阴影
            mPaint.setShadowLayer(10, 0, mOuterWidth * 3, getContext().getResources().getColor(R.color.translucent_white_55));
            canvas.drawCircle(0, 0, mOuterRadius, mPaint);
            // 清除阴影
            mPaint.clearShadowLayer();

            mPaint.setColor(getContext().getResources().getColor(R.color.orange));
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(0, 0, mOuterRadius, mPaint);

            mPaint.setColor(getContext().getResources().getColor(R.color.translucent_white_70));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mInnerWidth);
            canvas.drawCircle(0, 0, mInnerRadius, mPaint);

            mPaint.setColor(getContext().getResources().getColor(R.color.white));
            canvas.drawArc(-mInnerRadius, -mInnerRadius, mInnerRadius, mInnerRadius, mStartAngle, 90, false, mPaint);
        }
    }

    /**
     * With EXACTLY the result is the larger of content and spec, so the view never shrinks below
     * its content: a default of 48 with an exact 30 gives 48, and with an exact 100 gives 100.
     * AT_MOST and UNSPECIFIED always return the content size.
     */
    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = Math.max(defaultSize, specSize);
        } else {
            result = defaultSize;
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnim();
    }
}
