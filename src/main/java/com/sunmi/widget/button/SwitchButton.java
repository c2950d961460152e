/*
 * Draws an on/off switch as a rounded background drawable with a white ball bitmap that slides
 * horizontally across it, and reports toggles to an OnSwitchListener. Construction reads the open
 * state and style and builds the background; onMeasure then sizes the view and ball and fixes the
 * ball's track ends, so it must run before onDraw or any touch. Dragging moves the ball and blends
 * the track color between the closed and open colors. Release animates position and color together
 * to the opposite end, and showLastStatus commits the new state. setBgDrawableStatus is the shared
 * step that pushes currentColor and the enabled or disabled look to the background and paint.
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
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sunmi.widget.R;
import com.sunmi.widget.util.ColorEvaluator;
import com.sunmi.widget.util.DpUtils;

public class SwitchButton extends View {

    private static final int HOLO_COLOR_CLOSE = Color.parseColor("#FFBBBBC7");
    private static final int HOLO_COLOR_OPEN = Color.parseColor("#FFFF6000");

    private static final int LIGHT_COLOR_CLOSE = Color.parseColor("#66FFFFFF");
    private static final int LIGHT_COLOR_OPEN = Color.parseColor("#CCFFFFFF");

    private static final int PAINT_COLOR = Color.parseColor("#FFFFFF");

    /**
     * Active closed/open colors. initStyle copies the holo or light pair in here, and the drag
     * blend, the animation and showLastStatus all read them.
     */
    private int COLOR_CLOSE = HOLO_COLOR_CLOSE;
    private int COLOR_OPEN = HOLO_COLOR_OPEN;

    //动画时间
    private static final int DURING_TIME = 250;

    public static final int HOLO_STYLE = 1;
    public static final int LIGHT_STYLE = 2;

    /**
     * How far, in pixels, the ball sticks out past the view's top and bottom. initStyle replaces
     * this default with a dp-converted value for each style, and onMeasure uses it to enlarge the
     * ball and extend the track past both edges.
     */
    private int paddingWidth = 1;   //padding值，按能看到ball的上下左右边的宽度来说

    private static final int STROKE_WIDTH = 2;  //边线宽度

    /**
     * 样式，1 HOLO_STYLE，2 LIGHT_STYLE
     */
    private int style = HOLO_STYLE;

    //默认大小
    private int def_width = 86;
    private int def_height = 46;

    /**
     * 自定义开关状态： open 打开   close 关闭
     */
    private boolean isOpen = false;

    /**
     * 自定义开关属性：是否可以滑动   true  可以    false 不可以
     */
    private boolean isSlide = true;

    private GradientDrawable bgDrawable;   //背景

    private Paint paint;
    private Bitmap ball;  //白色的球
    private int real_width;   //滑块的真实宽度
    private int real_height;  //滑块的真实高度

    //滑块的活动轨迹最左边的横坐标
    private int locLeft;

    //滑块的活动轨迹最右边的横坐标
    private int locRight;

    //当前滑块的位置横坐标
    private int currentLoc;

    //当前颜色
    private int currentColor;

    /**
     * Raw screen X of the finger at ACTION_DOWN and at the last ACTION_MOVE. Comparing the two on
     * ACTION_UP tells a drag from a plain tap.
     */
    private float originX;
    private float moveX;


    private ColorEvaluator colorEvaluator;
    private OnSwitchListener listener;
    /**
     * Last toggle animation, kept so onTouchEvent can ignore a release while it is still running.
     */
    private AnimatorSet animatorSet;

    /**
     * All constructors funnel into initView; only the inflated ones pass XML attributes.
     */
    public SwitchButton(Context context) {
        super(context);

        initView(context, null);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context, attrs);
    }


    /**
     * Reads the isOpen and isStyle XML attributes when inflated, defaulting to closed and holo.
     * Then it sets up the paint, the color evaluator, the default size and the style's background.
     * This must finish before measuring, because onMeasure uses paddingWidth and bgDrawable.
     */
    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
            isOpen = typedArray.getBoolean(R.styleable.SwitchButton_isOpen, false);
            style = typedArray.getInt(R.styleable.SwitchButton_isStyle, HOLO_STYLE);
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setColor(PAINT_COLOR);
        paint.setAntiAlias(true);

        colorEvaluator = new ColorEvaluator();

        def_width = getResources().getDimensionPixelSize(R.dimen.switch_def_width);
        def_height = getResources().getDimensionPixelSize(R.dimen.switch_def_height);

        initStyle();
    }

    /**
     * Any style other than HOLO_STYLE takes the light branch. Holo shows state as a filled
     * background color, light as a 2 px outline color. mutate() gives this view its own drawable
     * state, so recoloring it does not change other drawables loaded from the same resource.
     */
    private void initStyle() {
        if (style == HOLO_STYLE) {
            paddingWidth = DpUtils.dip2px(getContext(), 2.5f);
            bgDrawable = (GradientDrawable) getContext().getDrawable(R.drawable.switch_holo_shape).mutate();
            COLOR_CLOSE = HOLO_COLOR_CLOSE;
            COLOR_OPEN = HOLO_COLOR_OPEN;
        } else {
            paddingWidth = DpUtils.dip2px(getContext(), 2.0f);
            bgDrawable = (GradientDrawable) getContext().getDrawable(R.drawable.switch_light_shape).mutate();
            COLOR_CLOSE = LIGHT_COLOR_CLOSE;
            COLOR_OPEN = LIGHT_COLOR_OPEN;
        }
        if (style == HOLO_STYLE) {
            bgDrawable.setColor(isOpen ? COLOR_OPEN : COLOR_CLOSE);
        } else {
            bgDrawable.setStroke(STROKE_WIDTH, isOpen ? COLOR_OPEN : COLOR_CLOSE);
        }
        setBackground(bgDrawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example with a default width of 86: EXACTLY 120 gives 120, AT_MOST 60 gives 60, AT_MOST
        // 200 gives 86, UNSPECIFIED gives 86.
        real_width = measureDimension(def_width, widthMeasureSpec);
        real_height = measureDimension(def_height, heightMeasureSpec);

        setMeasuredDimension(real_width, real_height);

        // The ball is decoded and rescaled on every measure pass to a square h by h, where h is
        // the height plus the overhang on both sides. onDraw places it at y = -paddingWidth, so it
        // sticks out equally above and below.
        ball = BitmapFactory.decodeResource(getResources(), R.drawable.switch_ball);

        int h = real_height + paddingWidth * 2;
        ball = ThumbnailUtils.extractThumbnail(ball, h, h);

        if (bgDrawable != null) {
            // The radius is at least half the width, so it exceeds half the height whenever the
            // view is wider than tall.
            bgDrawable.setCornerRadius((real_width / 2) + 10);
            setBackground(bgDrawable);
        }

        // Track ends: the ball starts overhanging the left edge by paddingWidth and stops
        // overhanging the right edge by the same amount, and light style pulls each end in by 1
        // px. Example for holo with width 86, height 46 and paddingWidth 2: the ball is 50 px,
        // locLeft is -2 and locRight is 86 - 50 + 2 = 38.
        if (ball != null) {
            locLeft = -paddingWidth + (style == LIGHT_STYLE ? 1 : 0);
            locRight = real_width - ball.getWidth() + paddingWidth - (style == LIGHT_STYLE ? 1 : 0);
        }

        // Measuring snaps the ball and color to the end that matches isOpen, so a drag position is
        // discarded on relayout.
        currentLoc = isOpen ? locRight : locLeft;
        currentColor = isOpen ? COLOR_OPEN : COLOR_CLOSE;

        setBgDrawableStatus();
    }

    private int measureDimension(int defaultSize, int measureSpec) {
        int result;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        //模式：EXACTLY，在布局文件中指定了确定的大小(比如 100dp或者match_parent)或填充父容器。
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            //模式：AT_MOST。在布局文件中使用wrap_content，需要根据子视图或者自身内容，计算自身的大小。子View的大小不能超过父容器。
            //如果模式是AT_MOST，size是含义是指定的父容器中的可用大小
            //如果模式是unspecified，那么这个size没有任何意义
            result = defaultSize;
            if (specMode == MeasureSpec.AT_MOST) {

                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("clh", "onDraw");

        // Only the ball is drawn here; the track is the background drawable that View paints
        // itself. The paint's alpha, set in setBgDrawableStatus, dims the ball when disabled.
        canvas.drawBitmap(ball, currentLoc, -paddingWidth, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // A disabled switch leaves the event to View's default handling and never moves or
        // toggles.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_DOWN) {

            originX = event.getRawX();
            moveX = originX;

        } else if (action == MotionEvent.ACTION_MOVE) {

            if (!isSlide) {
                return super.onTouchEvent(event);
            }

            // Each move applies only the change since the previous event, in raw screen X. The
            // compound += truncates the sum to int, and the position is then clamped into
            // [locLeft, locRight].
            float translateX = event.getRawX() - moveX;

            moveX = event.getRawX();

            currentLoc += translateX;

            if (currentLoc > locRight) currentLoc = locRight;
            if (currentLoc < locLeft) currentLoc = locLeft;

            // Example with locLeft -2 and locRight 38: currentLoc 18 gives (18 + 2) / 40 = 0.5,
            // which yields a color halfway between the closed and open colors.
            float fraction = (float) (currentLoc - locLeft) / (float) (locRight - locLeft);

            currentColor = (int) colorEvaluator.evaluate(fraction, COLOR_CLOSE, COLOR_OPEN);

            setBgDrawableStatus();

        } else if (action == MotionEvent.ACTION_UP) {

            // Release applies the final delta the same way a move does.
            float lastX = event.getRawX();

            float translateX = lastX - moveX;

            currentLoc += translateX;

            if (currentLoc > locRight) currentLoc = locRight;
            if (currentLoc < locLeft) currentLoc = locLeft;

            // A drag that ends at the end the switch already sits at returns without toggling. A
            // tap with no move, where moveX still equals originX, always toggles. So does a
            // release anywhere else on the track, even short of the far end.
            if (currentLoc == locLeft && !isOpen && moveX != originX) {
                return super.onTouchEvent(event);
            }
            if (currentLoc == locRight && isOpen && moveX != originX) {
                return super.onTouchEvent(event);
            }

            // Toggles to the opposite state, unless the last toggle is still animating. isOpen and
            // the listener are updated in showLastStatus, after any animation.
            if (animatorSet == null || !animatorSet.isRunning()) {
                moveToDest(!isOpen);
            }
        }

        return true;
    }

    /**
     * Animates the ball from currentLoc, which need not be an end, and the color from currentColor
     * to the target end, linearly over 250 ms. A release mid-track therefore continues from where
     * the finger left the ball. Only the position updates call setBgDrawableStatus; color updates
     * just store currentColor and show up in those redraws. When sliding is off, the state jumps
     * at once with no animation.
     */
    private void moveToDest(final boolean toRight) {
        if (isSlide) {
            final ValueAnimator translateAnimator = ValueAnimator.ofInt(currentLoc, toRight ? locRight : locLeft);
            translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentLoc = (int) animation.getAnimatedValue();
                    setBgDrawableStatus();
                }
            });

            final ValueAnimator colorAnimator = ValueAnimator.ofObject(new ColorEvaluator(), currentColor, toRight ? COLOR_OPEN : COLOR_CLOSE);
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentColor = (int) animation.getAnimatedValue();
                }
            });

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(translateAnimator, colorAnimator);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(DURING_TIME);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showLastStatus(toRight);
                }
            });

            animatorSet.start();
        } else {
            showLastStatus(toRight);
        }

    }

    /**
     * Commits the final state: it sets isOpen, pins the color and position to the chosen end and
     * then refreshes. It runs at animation end, or directly when sliding is off, so the listener
     * fires after the motion and also for programmatic setOpen. The listener is called before
     * currentLoc is pinned and before the redraw.
     */
    private void showLastStatus(boolean toRight) {
        if (toRight) {
            isOpen = true;
            currentColor = COLOR_OPEN;

            if (listener != null) {
                listener.open();
            }
            currentLoc = locRight;
        } else {
            isOpen = false;
            currentColor = COLOR_CLOSE;

            if (listener != null) {
                listener.close();
            }
            currentLoc = locLeft;
        }

        setBgDrawableStatus();
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setBgDrawableStatus();
    }

    /**
     * When enabled, the track shows currentColor (as a fill for holo, as an outline for light) and
     * the ball is opaque. When disabled, holo uses fixed translucent fills picked by isOpen, light
     * uses a translucent outline from resources, and the ball paint gets a lower alpha. invalidate
     * makes onDraw repaint the ball with the new paint.
     */
    private void setBgDrawableStatus() {
        paint.setColor(PAINT_COLOR);
        if (isEnabled()) {
            if (style == HOLO_STYLE) {
                bgDrawable.setColor(currentColor);
            } else {
                bgDrawable.setStroke(STROKE_WIDTH, currentColor);
            }

            setBackground(bgDrawable);
            paint.setColor(PAINT_COLOR);
        } else {
            if (style == HOLO_STYLE) {
                bgDrawable.setColor(Color.parseColor(isOpen ? "#66FF6000" : "#66BBBBC7"));
            } else {
                bgDrawable.setStroke(STROKE_WIDTH, getResources().getColor(R.color.translucent_white_80));
            }
            setBackground(bgDrawable);
            paint.setColor(style == HOLO_STYLE ? Color.parseColor("#D9ffffff") : Color.parseColor("#66FFFFFF"));
        }
        invalidate();
    }

    public void setListener(OnSwitchListener l) {
        listener = l;
    }

    /**
     * Re-runs initStyle for the new padding, colors and drawable. requestLayout makes onMeasure
     * recompute the ball size and track ends from the new padding.
     */
    public void setStyle(int style) {
        this.style = style;
        initStyle();
        requestLayout();
        invalidate();
    }

    /**
     * 获取开关状态
     */
    public boolean isOpen() {
        return isOpen;
    }

    /**
     * 设置开关状态
     */
    public void setOpen(boolean open) {
        // Ignored while disabled. Only a real change starts moveToDest, so the listener fires only
        // when the state flips, after the animation when sliding is on.
        if (!isEnabled()) {
            return;
        }
        if (isOpen != open) {
            moveToDest(open);
        }
    }

    /**
     * 设置开关属性：是否可以滑动  true  可以    false 不可以
     */
    public void setSlide(boolean slide) {
        // Ignored while disabled, so the flag can only change on an enabled switch. With sliding
        // off, drags leave the ball in place and toggles skip the animation.
        if (!isEnabled()) {
            return;
        }
        isSlide = slide;
    }

    /**
     * 获取开关属性：是否可以滑动  true  可以    false 不可以
     */
    public boolean getSlide() {
        return isSlide;
    }

    public interface OnSwitchListener {
        void open();

        void close();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks the parent not to intercept on every event, so a scrolling container does not take
        // over the horizontal drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
