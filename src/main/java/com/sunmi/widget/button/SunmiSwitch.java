/*
 * Custom View that draws an on/off switch: a rounded background and a ball bitmap whose left edge
 * moves between minLeft and maxLeft. onMeasure sizes the view, rebuilds the ball bitmap and lays
 * out the geometry through initDrawingVal. onDraw paints from frontRectLeft and color_paint. A
 * drag moves the ball and blends the color, and on release moveToDest animates position and color
 * together, then commits isOpen and calls SwitchListener. The style chooses the color pair and
 * fill or stroke, and isOpen is kept across instance-state save and restore.
 */
package com.sunmi.widget.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.sunmi.widget.R;
import com.sunmi.widget.util.ColorEvaluator;

public class SunmiSwitch extends View {
    // type：填充矩形
    public static final int INT_HOLO_STYLE = 1;
    // type：空心实线矩形
    public static final int INT_FRAME_STYLE = 2;

    /**
     * 滚动球超出控件高度的部分
     */
    private int RIM_HEIGHT = 8;
    /**
     * setColor treats any value other than INT_HOLO_STYLE as the frame style.
     */
    private int style = INT_HOLO_STYLE;

    /**
     * color_theme is the open color and color_close is the closed color. color_paint is the
     * background actually drawn, and it takes in-between values during drags and animations.
     */
    private int color_theme, color_close, color_paint;

    private float switchViewStrokeWidth; //边线宽度
    // 滚动球状态
    private boolean isOpen = false;
    private Paint paint;// 画笔
    private Paint.Style paint_style; //不同样式下画笔风格

    // 後面的带边框矩形
    private Rect backRect;
    // 前面的开关部分
    private Rect frontRect;
    // 前面的圆角
    private RectF frontCircleRect;
    // 后面的圆角
    private RectF backCircleRect;

    // 开关框有内边距，开关框最大左边开始值：右到左
    private int maxLeft;
    // 开关框有内边距，开关框最小左边开始值：左到右
    private int minLeft;
    // 开关框距离左边的距离
    private int frontRectLeft;
    // 开关框每次开始touch DOWN的距离,记录上一次的位置
    private int frontRectLeftBegin = 0;
    // 点击开始X 坐标，第一次DOWN的位置
    private int eventStartX;
    // 手指移动时的最新X 坐标
    private int eventLastX;
    // 手指移动的距离
    private int diffX = 0;
    /**
     * Blends the two state colors while the ball is dragged.
     */
    private ColorEvaluator colorEvaluator;

    private boolean isSlide = true; // 是否可滑动
    private SwitchListener listener = null; // 开关状态改变监听
    /**
     * Kept so that ACTION_UP does not start a second animation while this one is still running.
     */
    private AnimatorSet animatorSet; // 最近一次开关动画

    /**
     * Set in initDrawingVal from the measured width; ACTION_UP compares the release x against
     * width / 2.
     */
    private int width; // 控件可绘制区域宽
    /**
     * Rebuilt on every measure as a square of side height + RIM_HEIGHT.
     */
    private Bitmap ballMap; // 滑动球图像
    // 控件默认高、宽
    private int def_width = getResources().getDimensionPixelSize(R.dimen.switch_def_width);
    /**
     * Field initializers run after the View constructor, so getResources() is already usable here.
     */
    private int def_height = getResources().getDimensionPixelSize(R.dimen.switch_def_height);
    /**
     * View-local x at ACTION_DOWN, compared with the x at ACTION_UP to spot a tap where the finger
     * did not move.
     */
    private float startX = 0;

    public SunmiSwitch(Context context) {
        this(context, null);
    }

    public SunmiSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the style and the initial open state from the XML attributes, then calls setColor so
     * that color_paint matches that state.
     */
    public SunmiSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorEvaluator = new ColorEvaluator();

        switchViewStrokeWidth = getResources().getDimensionPixelSize(R.dimen.paint_stroke_width);
        // 初始化画笔
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SunmiSwitch);
            style = typedArray.getInt(R.styleable.SunmiSwitch_switch_style, INT_HOLO_STYLE);
            isOpen = typedArray.getBoolean(R.styleable.SunmiSwitch_switch_is_open, false);
            typedArray.recycle();
        }
        setColor(style);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureDimension(def_width, widthMeasureSpec);
        int height = measureDimension(def_height, heightMeasureSpec);

        // Makes the track at least twice as wide as it is high, so the ball can travel. Example: a
        // 40×30 result becomes 60×30, giving maxLeft = 30.
        if (width < height) // 宽小于高时取高的两倍
            width = height * 2;
        setMeasuredDimension(width, height);

        // 不同类型开关的滚动球尺寸不同
        RIM_HEIGHT = style == INT_HOLO_STYLE ? 8 : 4;
        ballMap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_ball);
        ballMap = ThumbnailUtils.extractThumbnail(ballMap, height + RIM_HEIGHT, height + RIM_HEIGHT);

        // Resets to the resting color, dropping any partly blended value.
        color_paint = isOpen ? color_theme : color_close;
        initDrawingVal();
    }

    public void initDrawingVal() {
        width = getMeasuredWidth();
        int height = getMeasuredHeight();
        backCircleRect = new RectF();
        frontCircleRect = new RectF();

        // 空心样式下背景矩形向内缩进边线宽度
        frontRect = new Rect();
        // In the frame style the background is inset by the stroke width so the stroke stays
        // inside the view bounds.
        int strokeWidth = style == INT_HOLO_STYLE ? 0 : (int) switchViewStrokeWidth;
        backRect = new Rect(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);

        // 开关滑动的位置
        minLeft = 0;
        // The ball is a square of side height, so its left edge ranges over 0..width−height.
        // Example: 80×40 gives maxLeft = 40.
        maxLeft = width - height;
        if (isOpen)
            frontRectLeft = maxLeft;
        else
            frontRectLeft = 0;
        // 开关移动
        frontRectLeftBegin = frontRectLeft;
    }

    /**
     * 动态测量定义开关宽高
     */
    public int measureDimension(int defaultSize, int measureSpec) {
        // EXACTLY uses the spec size, AT_MOST takes the smaller of the default and the spec, and
        // UNSPECIFIED keeps the default. Example: default 100 with AT_MOST 60 gives 60.
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {// 代表SpecSize是精确的
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {// 代表SpecSize是最大的大小
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives the background fully rounded ends.
        int radius = backRect.height() / 2;
        paint.setColor(isOpen ? color_theme : color_close);
        // 绘画大圆角矩形背景
        paint.setStyle(paint_style);
        backCircleRect.set(backRect);
        // The background uses color_paint, so drag and animation colors show up here.
        paint.setColor(color_paint);
        // The stroke width matters only for the frame style, which draws with STROKE.
        if (style != INT_HOLO_STYLE) {
            paint.setStrokeWidth(switchViewStrokeWidth);
        }
        // When disabled, fixed translucent colors replace the state color.
        if (!isEnabled()) {
            paint.setColor(style == INT_HOLO_STYLE ? (Color.parseColor(isOpen ? "#66FF6000" : "#66BBBBC7")) : (getResources().getColor(R.color.translucent_white_80)));
        }
        canvas.drawRoundRect(backCircleRect, radius, radius, paint);

        // 绘画前面移动球
        frontRect.set(frontRectLeft, 0, frontRectLeft + backRect.height(), backRect.height());
        frontCircleRect.set(frontRect);

        // Canvas.drawBitmap applies the paint's alpha, so these colors dim the ball when the view
        // is disabled.
        if (!isEnabled()) {
            paint.setColor(style == INT_HOLO_STYLE ? Color.parseColor("#D9ffffff") : Color.parseColor("#66FFFFFF"));
        } else {
            paint.setColor(Color.WHITE);
        }
        paint.setStyle(Paint.Style.FILL);
        // The −RIM_HEIGHT/2 offset centers the larger bitmap over the ball's square slot.
        canvas.drawBitmap(ballMap, frontRectLeft - RIM_HEIGHT / 2, -RIM_HEIGHT / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch falls back to default View handling, with no drag and no toggle.
        if (!isEnabled()) { //不可用
            return super.onTouchEvent(event);
        }
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The drag uses screen coordinates from getRawX; startX keeps the view-local x for
                // the tap check.
                eventStartX = (int) event.getRawX();
                startX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isSlide) //不可滑动状态
                    break;
                eventLastX = (int) event.getRawX();
                diffX = eventLastX - eventStartX;
                // The new left edge is the position at the start of the gesture plus the finger's
                // travel, clamped to the track. Example: with maxLeft 40 and a start of 0, a 25 px
                // move gives 25 and a 60 px move gives 40.
                int tempX = diffX + frontRectLeftBegin;
                tempX = tempX > maxLeft ? maxLeft : tempX;
                tempX = tempX < minLeft ? minLeft : tempX;
                if (tempX < minLeft || tempX > maxLeft)
                    break;
                frontRectLeft = tempX;
                // This fraction is how far the ball has moved away from its current state, from 0
                // to 1. Example: closed, left 20, maxLeft 40 gives 0.5, so the color is halfway
                // from color_close to color_theme.
                float fraction = (float) (isOpen ? maxLeft - frontRectLeft : frontRectLeft) / (float) maxLeft;
                color_paint = (int) colorEvaluator.evaluate(fraction, isOpen ? color_theme : color_close, isOpen ? color_close : color_theme);
                invalidateView();
                break;
            case MotionEvent.ACTION_UP:
                // Saves where the ball was left so the next drag continues from there.
                frontRectLeftBegin = frontRectLeft;
                float endX = event.getX();
                // The release x picks the target, with the right half meaning open. When sliding
                // is off, only a release at exactly the ACTION_DOWN x counts. Example: width 80
                // and a release at 50 gives toRight = true.
                if (startX == endX || isSlide) {
                    boolean toRight = endX >= (width / 2);
                    // The switch animates only when the state would change and no animation is
                    // still running, so the listener is called once for each change.
                    if (isOpen != toRight && (animatorSet == null || !animatorSet.isRunning())) {
                        moveToDest(toRight);
                    }
                } //点击或可滑动时，按松开位置决定开关状态
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 重绘
     */
    private void invalidateView() {
        // invalidate() may only be called on the UI thread; other threads use postInvalidate().
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate(); // UI线程本身
        } else {
            postInvalidate(); // 子线程
        }
    }

    /**
     * 外部设置状态监听器
     */
    public void setListener(SwitchListener listener) {
        this.listener = listener;
    }

    /**
     * 置于指定位置
     *
     * @param toRight 是否开
     */
    public void moveToDest(final boolean toRight) {
        // translate动画
        ValueAnimator translate = ValueAnimator.ofInt(frontRectLeft, toRight ? maxLeft : minLeft);
        // Animates from the current left edge, which may be mid-drag, to the target slot.
        translate.setInterpolator(new AccelerateDecelerateInterpolator());
        translate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                frontRectLeft = (int) animation.getAnimatedValue();
                invalidateView();
            }
        });

        // background 颜色渐变动画
        ValueAnimator color = ValueAnimator.ofObject(new ColorEvaluator(), color_paint, toRight ? color_theme : color_close);
        // Starts from the current color_paint, so a partly blended drag color carries on smoothly.
        color.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                color_paint = (int) animation.getAnimatedValue();
                invalidateView();
            }
        });

        // Both animators run together for 250 ms. The field is replaced on each call, so ACTION_UP
        // always checks the latest animation.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(translate, color);
        animatorSet.setDuration(250);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (toRight) {
                    isOpen = true;
                    color_paint = color_theme;
                    if (listener != null)
                        listener.open();
                    frontRectLeftBegin = maxLeft;
                } else {
                    isOpen = false;
                    color_paint = color_close;
                    if (listener != null)
                        listener.close();
                    frontRectLeftBegin = minLeft;
                }
                invalidateView();
            }
        });
        animatorSet.start();
    }

    /**
     * 设置当前状态
     */
    public void setState(boolean isOpen) {
        // initDrawingVal runs before isOpen is updated, so the ball jumps to the old state's slot
        // and then animates to the new one, while the color is already at its new resting value.
        initDrawingVal();
        this.isOpen = isOpen;
        color_paint = isOpen ? color_theme : color_close;
        invalidateView();
        moveToDest(isOpen);
    }

    /**
     * 返回当前状态
     *
     * @return 是否开
     */
    public boolean getState() {
        return isOpen;
    }

    /**
     * 设置开关控件是否可滑动,默认为可滑动
     *
     * @param isSlide true为可滑动，false为不可滑动
     */
    public void setSlideable(boolean isSlide) {
        this.isSlide = isSlide;
    }

    public void setStyle(int style) {
        this.style = style;
        setColor(style);
        // requestLayout leads to onMeasure, which recomputes RIM_HEIGHT, the ball bitmap and the
        // geometry for the new style.
        requestLayout();
        invalidateView();
    }

    private void setColor(int style) {
        if (style == INT_HOLO_STYLE) {
            color_theme = Color.parseColor("#FF6000");
            color_close = Color.parseColor("#BBBBC7");

            paint_style = Paint.Style.FILL;
        } else {
            color_theme = Color.parseColor("#ccffffff");
            color_close = Color.parseColor("#66ffffff");

            paint_style = Paint.Style.STROKE;
        }
        // Keeps the drawn color in step with the new color pair.
        color_paint = isOpen ? color_theme : color_close;
    }

    /**
     * 恢复控件状态
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle carries isOpen, as built by onSaveInstanceState; other states go straight
        // to super.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            isOpen = bundle.getBoolean("isOpen");
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * 保存控件状态
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The View's own state is nested inside the Bundle so super can restore it.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("isOpen", isOpen);
        return bundle;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks the parent not to intercept on every event, so horizontal drags stay with the
        // switch.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 开关状态监听
     */
    public interface SwitchListener {
        /**
         * open() and close() are called when a moveToDest animation ends, matching its target
         * state.
         */
        void open();

        void close();
    }
}
