/*
 * Draws a circular progress ring whose arc sweeps clockwise from the top in proportion to a 0..100
 * progress value. The constructor reads a style (orange, white or dark) and a size (little or
 * large) from XML attributes, and setStyle and setSize can change them later. initSize loads the
 * ring dimensions that onMeasure and onDraw both read, and it must run again whenever the size
 * changes. The dark style is always paired with the little size. The large orange background
 * bitmap is tied to the view's attach and detach calls.
 */
package com.sunmi.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.sunmi.widget.R;

public class PercentView extends View {

    /**
     * Style codes, taken from the percent_style attribute or passed to setStyle, which ignores any
     * other value.
     */
    public final static int ORANGE_STYLE = 1;
    public final static int WHITE_STYLE = 2;
    public final static int DARK_STYLE = 3;

    /**
     * Size codes; the constructor, setStyle and setSize always pair DARK_STYLE with LITTLE_SIZE.
     */
    public final static int LITTLE_SIZE = 1;
    public final static int LARGE_SIZE = 2;

    /**
     * Once set through updateProgress it lies in 0..100, and onDraw sweeps mProgress * 3.6
     * degrees, so 25 draws a 90-degree quarter arc.
     */
    private int mProgress = 0;
    private int mStyle;
    private int mSize;

    /**
     * Loaded by initSize from the little or large resource set chosen by mSize; mDarkWidth is half
     * the side of the dark rounded square.
     */
    private float mInnerRadius;
    private float mOuterRadius;
    private float mInnerWidth;
    private float mOuterWidth;
    private float mPercentWidth;
    private float mDarkWidth;
    private float mDarkRadius;

    private Context mContext;
    private Paint mPaint;
    private Bitmap mBgBitmap;

    public PercentView(Context context) {
        this(context, null);
    }

    public PercentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Attributes are read only here, with orange style and little size as the defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentView);
        mStyle = typedArray.getInt(R.styleable.PercentView_percent_style, ORANGE_STYLE);
        //当类型为DARK，只有小尺寸的才能显示
        if (mStyle == DARK_STYLE) {
            mSize = LITTLE_SIZE;
        } else {
            mSize = typedArray.getInt(R.styleable.PercentView_percent_size, LITTLE_SIZE);
        }
        typedArray.recycle();
        setLayerType(LAYER_TYPE_SOFTWARE, null);//软件渲染
        initSize();

        // Only the large orange style draws this bitmap. It is recycled and nulled when the view
        // is detached, and decoded again when it is attached.
        mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_loading);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    /**
     * Each ring dimension is looked up from the resource variant matching mSize; the two dark
     * dimensions are the same for both sizes.
     */
    private void initSize() {
        mInnerWidth = getResources().getDimension(mSize == LITTLE_SIZE ? R.dimen.percent_little_InnerWidth : R.dimen.percent_large_InnerWidth);
        mOuterWidth = getResources().getDimension(mSize == LITTLE_SIZE ? R.dimen.percent_little_OuterWidth : R.dimen.percent_large_OuterWidth);
        mInnerRadius = getResources().getDimension(mSize == LITTLE_SIZE ? R.dimen.percent_little_InnerRadius : R.dimen.percent_large_InnerRadius);
        mOuterRadius = getResources().getDimension(mSize == LITTLE_SIZE ? R.dimen.percent_little_OuterRadius : R.dimen.percent_large_OuterRadius);
        mPercentWidth = getResources().getDimension(mSize == LITTLE_SIZE ? R.dimen.percent_little_width : R.dimen.percent_large_width);
        mDarkWidth = getResources().getDimension(R.dimen.percent_dark_width);
        mDarkRadius = getResources().getDimension(R.dimen.percent_dark_radius);
    }

    /**
     * Clamping keeps the sweep within 0..360 degrees: 150 becomes 100, a full circle, and -5
     * becomes 0, no arc. Only a redraw is needed because the measured size does not depend on
     * progress.
     */
    public void updateProgress(int progress) {
        mProgress = progress;
        if (mProgress < 0) {
            mProgress = 0;
        }
        if (mProgress > 100) {
            mProgress = 100;
        }
        invalidate();
    }

    /**
     * At this point mStyle still holds the old style, so setSize's own dark check does not
     * interfere. setSize reloads the little dimensions before the style switches. requestLayout is
     * needed because dark measures from mDarkWidth instead of the ring radii.
     */
    public void setStyle(int style) {
        if (style != ORANGE_STYLE && style != WHITE_STYLE && style != DARK_STYLE) {
            return;
        }
        if (style == DARK_STYLE && mSize != LITTLE_SIZE) {
            setSize(LITTLE_SIZE);
        }
        mStyle = style;
        requestLayout();
        invalidate();
    }

    /**
     * When the style is dark, any request, even an invalid code, becomes LITTLE_SIZE before
     * validation. initSize must follow the assignment so the dimensions match the new size.
     */
    public void setSize(int size) {
        if (mStyle == DARK_STYLE) {
            size = LITTLE_SIZE;
        }
        if (size != LARGE_SIZE && size != LITTLE_SIZE) {
            return;
        }
        mSize = size;
        initSize();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width;
        int height;
        if (mStyle == DARK_STYLE) {
            width = measureDimension((int) (mDarkWidth * 2), widthMeasureSpec);
            height = measureDimension((int) (mDarkWidth * 2), heightMeasureSpec);
        } else {
            width = measureDimension(mSize == LITTLE_SIZE ? (int) ((mInnerRadius + mInnerWidth) * 2) : (int) ((mOuterRadius + mOuterWidth + 30) * 2), widthMeasureSpec);
            height = measureDimension(mSize == LITTLE_SIZE ? (int) ((mInnerRadius + mInnerWidth) * 2) : (int) ((mOuterRadius + mOuterWidth + 30) * 2), heightMeasureSpec);

        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Every shape below is drawn around (0,0) once the origin is at the view's centre, and
        // each arc uses a square RectF from -length to length.
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);

        // mPaint is shared by every branch and every frame. Each branch therefore sets its own
        // colour and stroke width, and dark restores STROKE after its fill.
        if (mSize == LITTLE_SIZE) {
            mPaint.setStrokeWidth(mInnerWidth);
            switch (mStyle) {
                case ORANGE_STYLE:
                    mPaint.setColor(getContext().getResources().getColor(R.color.bg_circle));
                    canvas.drawCircle(0, 0, mInnerRadius, mPaint);

                    mPaint.setColor(getContext().getResources().getColor(R.color.orange));
                    mPaint.setStrokeWidth(mPercentWidth);
                    // This centres the progress stroke so its outer edge meets the track's outer
                    // edge at innerRadius + innerWidth / 2. For example, radius 20, track 4 and
                    // progress width 2 give 20 + 2 - 1 = 21, truncated to an int.
                    int length = (int) (mInnerRadius + mInnerWidth / 2 - mPercentWidth / 2);
                    RectF rectF = new RectF(-length, -length, length, length);
                    // -90 degrees is the top of the circle, and a positive sweep runs clockwise.
                    canvas.drawArc(rectF, -90, mProgress * 3.6f, false, mPaint);
                    break;
                case WHITE_STYLE:
                    mPaint.setColor(getContext().getResources().getColor(R.color.translucent_white_70));
                    canvas.drawCircle(0, 0, mInnerRadius, mPaint);

                    mPaint.setColor(getContext().getResources().getColor(R.color.white));
                    mPaint.setStrokeWidth(mPercentWidth);
                    int length2 = (int) (mInnerRadius + mInnerWidth / 2 - mPercentWidth / 2);
                    RectF rectF2 = new RectF(-length2, -length2, length2, length2);
                    canvas.drawArc(rectF2, -90, mProgress * 3.6f, false, mPaint);
                    break;
                case DARK_STYLE:
                    // The dark style first fills a rounded square of side 2 * mDarkWidth behind
                    // the white ring.
                    mPaint.setColor(getResources().getColor(R.color.FF333C4F));
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(-mDarkWidth, -mDarkWidth, mDarkWidth, mDarkWidth, mDarkRadius, mDarkRadius, mPaint);
                    mPaint.setStyle(Paint.Style.STROKE);

                    mPaint.setColor(getContext().getResources().getColor(R.color.translucent_white_70));
                    canvas.drawCircle(0, 0, mInnerRadius, mPaint);

                    mPaint.setColor(getContext().getResources().getColor(R.color.white));
                    mPaint.setStrokeWidth(mPercentWidth);
                    int length3 = (int) (mInnerRadius + mInnerWidth / 2 - mPercentWidth / 2);
                    RectF rectF3 = new RectF(-length3, -length3, length3, length3);
                    canvas.drawArc(rectF3, -90, mProgress * 3.6f, false, mPaint);
                    break;
            }
        } else {
            // Large orange paints the centred background bitmap under the ring. Any other large
            // style paints a shadowed orange disc instead.
            if (mStyle == ORANGE_STYLE) {
                // mBgBitmap is null from detach until the next attach, and this line needs it set.
                canvas.drawBitmap(mBgBitmap, -mBgBitmap.getWidth() / 2, -mBgBitmap.getHeight() / 2, mPaint);
                mPaint.setColor(getContext().getResources().getColor(R.color.bg_circle));
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mInnerWidth);
                canvas.drawCircle(0, 0, mInnerRadius, mPaint);

                mPaint.setColor(getContext().getResources().getColor(R.color.orange));
                mPaint.setStrokeWidth(mPercentWidth);
                int length = (int) (mInnerRadius + mInnerWidth / 2 - mPercentWidth / 2);
                RectF rectF = new RectF(-length, -length, length, length);
                canvas.drawArc(rectF, -90, mProgress * 3.6f, false, mPaint);
            } else {
                mPaint.setColor(getContext().getResources().getColor(R.color.translucent_white_70));
                // The stroke spans outerRadius +/- outerWidth, with a blur-10 shadow offset
                // downward by three outer widths.
                mPaint.setStrokeWidth(mOuterWidth * 2);
                mPaint.setShadowLayer(10, 0, mOuterWidth * 3, getContext().getResources().getColor(R.color.translucent_white_55));
                canvas.drawCircle(0, 0, mOuterRadius, mPaint);
                // Clearing the shadow here keeps the disc, the track, the arc and later frames
                // from inheriting it.
                mPaint.clearShadowLayer();

                mPaint.setColor(getContext().getResources().getColor(R.color.orange));
                // The fill reaches only to mOuterRadius, so only the outer half of the translucent
                // band stays visible around the orange disc.
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(0, 0, mOuterRadius, mPaint);

                mPaint.setColor(getContext().getResources().getColor(R.color.translucent_white_70));
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mInnerWidth);
                canvas.drawCircle(0, 0, mInnerRadius, mPaint);

                mPaint.setColor(getContext().getResources().getColor(R.color.white));
                mPaint.setStrokeWidth(mPercentWidth);
                int length = (int) (mInnerRadius + mInnerWidth / 2 - mPercentWidth / 2);
                RectF rectF = new RectF(-length, -length, length, length);
                canvas.drawArc(rectF, -90, mProgress * 3.6f, false, mPaint);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBgBitmap == null) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_loading);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
            mBgBitmap.recycle();
            mBgBitmap = null;
        }
    }

    /**
     * Only an EXACTLY spec changes the result, and then the larger value wins. Default 48 with
     * EXACTLY 100 gives 100, but EXACTLY 30 still gives 48. AT_MOST and UNSPECIFIED return the
     * default.
     */
    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = Math.max(defaultSize, specSize);
        }
        return result;
    }
}
