/*
 * Swaps a RecyclerView between a skeleton adapter from an ISkeleton and the real adapter. show()
 * installs the skeleton adapter and can freeze the list. hide() puts back the real adapter.
 * setSkeleton and actualAdapter must run first, or show and hide skip the swap.
 */
package com.sunmi.widget.skeleton;

import android.support.v7.widget.RecyclerView;

import com.sunmi.widget.skeleton.animation.ISkeleton;

class RecyclerViewSkeletonScreen implements SkeletonScreen {
    
    private final RecyclerView mRecyclerView;

    /**
     * When true, show() freezes the list so it ignores scrolls and layout requests while
     * placeholders are up. The one-argument constructor passes true.
     */
    private final boolean mRecyclerViewFrozen;

    private RecyclerView.Adapter mActualAdapter;

    private RecyclerView.Adapter mSkeletonAdapter;

    
    private ISkeleton iSkeleton;
    
    public RecyclerViewSkeletonScreen(RecyclerView recyclerView) {
        this(recyclerView, true);
    }

    public RecyclerViewSkeletonScreen(RecyclerView recyclerView,boolean recyclerViewFrozen) {
        mRecyclerView = recyclerView;
        this.mRecyclerViewFrozen = recyclerViewFrozen;
    }

    @Override
    public SkeletonScreen show() {
        
        if (mSkeletonAdapter != null) {
            iSkeleton.startAnimation();
            mRecyclerView.setAdapter(mSkeletonAdapter);
        }
        
        // Freezing is skipped during a layout pass, because setLayoutFrozen rejects calls made
        // while the RecyclerView is laying out.
        if (!mRecyclerView.isComputingLayout()) {
            if (mRecyclerViewFrozen) {
                mRecyclerView.setLayoutFrozen(true);
            }
        }
        
        return this;
    }

    @Override
    public SkeletonScreen hide() {
        if (mActualAdapter != null) {
            iSkeleton.stopAnimation();
            mRecyclerView.setAdapter(mActualAdapter);
        }
        return this;
    }

    @Override
    public void actualAdapter(RecyclerView.Adapter adapter) {
        mActualAdapter = adapter;
        mRecyclerView.setAdapter(mActualAdapter);
    }

    @Override
    public void setSkeleton(ISkeleton skeletonAni) {
        iSkeleton = skeletonAni;
        mSkeletonAdapter = iSkeleton.getSkeletonAdapter();
    }
}
