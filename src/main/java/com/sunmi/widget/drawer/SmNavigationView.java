/*
 * NavigationView subclass that adds three styleable options: a maximum height, rounded-corner
 * clipping and a layout animation for its menu list. The constructor reads them once. onMeasure
 * caps the height, and draw installs a rounded outline after drawing. onAttachedToWindow finds the
 * menu RecyclerView and gives it the animation. startLayoutAnimation and setLayoutAnimation work
 * through that stored RecyclerView, so replaying does nothing until the view has been attached
 * with a RecyclerView as its first child.
 */
package com.sunmi.widget.drawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.sunmi.widget.R;

@SuppressLint("RestrictedApi")
public class SmNavigationView extends NavigationView {

    private  final String TAG = SmNavigationView.class.getSimpleName();
    private boolean DEBUG = false;

    public SmNavigationView(Context context) {
        this(context, null);
    }

    public SmNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A zero default for maxHeight and for radius turns that feature off, and without a
        // layoutAnimation attribute the drawer_listview_anim_item animation is used.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmNavigationView);

        mMaxHeight = a.getDimensionPixelSize(R.styleable.SmNavigationView_maxHeight, 0);
        radius = a.getDimensionPixelSize(R.styleable.SmNavigationView_radius, 0);

        int resource = a.getResourceId(R.styleable.SmNavigationView_layoutAnimation, R.anim.drawer_listview_anim_item);
        animation = AnimationUtils.loadLayoutAnimation(getContext(), resource);

        a.recycle();


    }
    private float radius;

    @Override
    @SuppressLint("RestrictedApi")
    public void draw(@NonNull Canvas canvas) {
        sLog("onDraw " + String.format(" w:%1d ,h:%1d ,radius:%1f"
                , getMeasuredWidth(), getMeasuredHeight(), radius));

        super.draw(canvas);
        final int w = getWidth();
        final int h = getHeight();


        sLog("onDraw " + String.format(" TranslationX:%1f ,TranslationY:%1f "
                , getTranslationX(), getTranslationY()));



        // Width and height are read after super.draw, so the outline matches the size at this
        // draw, and a radius of 0 or less skips clipping.
        if(radius <= 0)
            return;
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {

                outline.setRoundRect(0, 0, w, h, radius);
            }
        });


    }

    @Override
    protected void onDraw(Canvas canvas) {

        int w = getWidth();
        int h = getHeight();

        sLog("onDraw " + String.format(" w:%1d ,h:%1d ,Count:%1d"
                , w, h, getChildCount()));

        super.onDraw(canvas);


    }

    private int mMaxHeight;

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A maxHeight of 0 or less leaves measuring entirely to NavigationView.
        if (mMaxHeight <= 0) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }

        // Every mode becomes EXACTLY, so the view takes the whole cap when room allows: with
        // maxHeight 300px, UNSPECIFIED gives 300, AT_MOST 500 gives 300, and EXACTLY 200 gives
        // 200.
        final int heightMode = MeasureSpec.getMode(heightSpec);
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.AT_MOST:
                heightSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(MeasureSpec.getSize(heightSpec), mMaxHeight), MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.EXACTLY:
                heightSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(MeasureSpec.getSize(heightSpec), mMaxHeight), MeasureSpec.EXACTLY);
                break;
        }

        super.onMeasure(widthSpec, heightSpec);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        final int childCount = getChildCount();
        sLog("onAttachedToWindow childCount  " + childCount);

        // Only a RecyclerView in the first child slot is stored and animated; otherwise rv stays
        // null and the animation methods return early.
        if(getChildAt(0) instanceof RecyclerView) {

            sLog("getChildAt  RecyclerView ");
            rv = (RecyclerView) getChildAt(0);
            rv.setLayoutAnimation(animation);

        }


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sLog("onDetachedFromWindow  ");
    }


    LayoutAnimationController animation;
    RecyclerView rv;
    public void startLayoutAnimation() {
        if(rv == null)
            return;
        sLog("startLayoutAnimation  " + canAnimate());
        // canAnimate is asked of this view, not of rv, and when it is false the stored controller
        // is only assigned to rv again.
        if (canAnimate()) {
            rv.startLayoutAnimation();
        } else {
           rv.setLayoutAnimation(animation);
        }

    }

    /**
     * Stores the controller for later attaches and then calls startLayoutAnimation, so rv receives
     * this controller only in the branch where canAnimate is false.
     */
    public void setLayoutAnimation(LayoutAnimationController controller) {
        this.animation = controller;
        startLayoutAnimation();
    }


    /**
     * Skips empty messages and writes at warning level only when DEBUG is true, and DEBUG starts
     * false.
     */
    private void sLog(String msg) {

        if(msg.isEmpty()){
            return;
        }
        if(DEBUG) {
            Log.w(TAG, msg);
        }
    }

}
