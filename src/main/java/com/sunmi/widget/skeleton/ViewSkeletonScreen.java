/*
 * show replaces the real view with the placeholder that ISkeleton builds and starts its animation;
 * hide stops the animation and puts the real view back. Both do nothing without a parent, and show
 * needs setSkeleton to have been called first.
 */
package com.sunmi.widget.skeleton;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sunmi.widget.skeleton.animation.ISkeleton;

/**
 * Swaps a plain view in its parent for the skeleton's placeholder view, at the same index with the
 * same layout params.
 */
class ViewSkeletonScreen implements SkeletonScreen {

    private final View mActualView;

    private View mSkeletonView;

    private ISkeleton iSkeleton;

    public ViewSkeletonScreen(View view) {
        mActualView = view;
    }

    @Override
    public SkeletonScreen show() {
        ViewGroup parent = (ViewGroup) mActualView.getParent();
        // A detached view has no slot to swap into, and without a skeleton there is no
        // placeholder. A second show finds the real view already detached and does nothing.
        if (parent != null && iSkeleton != null) {
            mSkeletonView = iSkeleton.onViewSkeletonLayout(mActualView.getContext(), parent);
            swap(parent, mActualView, mSkeletonView);
            iSkeleton.startAnimation();
        }
        return this;
    }

    @Override
    public SkeletonScreen hide() {
        // Skips when show never ran or the placeholder has already been swapped out.
        if (mSkeletonView != null && mSkeletonView.getParent() != null) {
            iSkeleton.stopAnimation();
            swap((ViewGroup) mSkeletonView.getParent(), mSkeletonView, mActualView);
        }
        return this;
    }

    private static void swap(ViewGroup parent, View from, View to) {
        int index = parent.indexOfChild(from);
        parent.removeView(from);
        // The index is read before removal so the replacement lands in the same slot, and the old
        // view's layout params carry over to it.
        parent.addView(to, index, from.getLayoutParams());
    }

    /**
     * A plain view has no adapter to swap.
     */
    @Override
    public void actualAdapter(RecyclerView.Adapter adapter) {
    }

    @Override
    public void setSkeleton(ISkeleton skeleton) {
        iSkeleton = skeleton;
    }
}
