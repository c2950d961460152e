/*
 * Contract for a skeleton animation: it supplies a placeholder adapter for lists or a placeholder
 * view for single views, takes the item layout, and starts or stops animating.
 */
package com.sunmi.widget.skeleton.animation;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public interface ISkeleton {

    RecyclerView.Adapter getSkeletonAdapter();

    View onViewSkeletonLayout(Context context, ViewGroup parentView);

    void stopAnimation();

    void startAnimation();

    void load(@LayoutRes int skeletonLayoutResId);

}
