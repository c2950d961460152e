package com.sunmi.widget.skeleton;

import android.support.v7.widget.RecyclerView;

import com.sunmi.widget.skeleton.animation.ISkeleton;

/**
 * Shows and hides placeholder content over a bound view. show and hide return this for chaining.
 */
public interface SkeletonScreen {
    /**
     * 显示骨架屏
     * @return skeletonScreen
     */
    SkeletonScreen show();

    /**
     * 隐藏骨架屏
     * @return skeletonScreen
     */
    SkeletonScreen hide();


    /**
     * actualAdapter
     * @param adapter the adapter with the real content
     */
    void actualAdapter(RecyclerView.Adapter adapter);

    /**
     * setSkeleton
     * @param skeleton the skeleton animation
     */
    void setSkeleton(ISkeleton skeleton);

}
