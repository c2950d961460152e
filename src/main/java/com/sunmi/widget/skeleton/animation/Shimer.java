/*
 * Shimmering skeleton built on the ShimmerLayout library, where each placeholder is a shimmer
 * container wrapping one inflated item layout. For lists, ShimerSkeletonAdapter builds one such
 * row per item and applies colour, angle, duration and optional mask width before starting it on
 * each bind. For single views, onViewSkeletonLayout builds one container whose animation follows
 * window attachment; that container is kept for startAnimation and stopAnimation. All settings
 * live in one Builder that adapters share by reference.
 */
package com.sunmi.widget.skeleton.animation;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sunmi.widget.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class Shimer implements ISkeleton {

    private Builder builder;
    /**
     * Set only by onViewSkeletonLayout and replaced on each call; until then startAnimation and
     * stopAnimation do nothing. Adapter rows are not tracked here.
     */
    private ShimmerLayout shimmerLayout;

    private Shimer(Builder builder) {
        this.builder = builder;
    }

    @NonNull
    @Override
    public ShimerSkeletonAdapter getSkeletonAdapter() {
        // Each call returns a fresh adapter reading this builder, so a layout set later through
        // load() applies to rows created afterwards.
        return new ShimerSkeletonAdapter(builder);
    }

    @Override
    public View onViewSkeletonLayout(Context context, ViewGroup parentView) {

        // The container is inflated from layout_shimmer and cast to ShimmerLayout, so that
        // layout's root must be one. The colour is stored as a resource id and resolved to a
        // colour int here.
        shimmerLayout = (ShimmerLayout)LayoutInflater.from(context).inflate(R.layout.layout_shimmer, parentView, false);
        shimmerLayout.setShimmerColor(ContextCompat.getColor(context,builder.mShimmerColor));
        shimmerLayout.setShimmerAngle(builder.mShimmerAngle);
        shimmerLayout.setShimmerAnimationDuration(builder.mShimmerDuration);

        // The item is inflated against the container so it gets layout params, but it is not
        // attached yet.
        View innerView = LayoutInflater.from(context).inflate(builder.mItemResID, shimmerLayout, false);
        ViewGroup.LayoutParams lp = innerView.getLayoutParams();
        // The item's params move to the container so the placeholder takes the item's size; if
        // there are no params, the container keeps its own.
        if (lp != null) {
            shimmerLayout.setLayoutParams(lp);
        }
        shimmerLayout.addView(innerView);

        // The animation runs only while the view is attached, so a placeholder removed from the
        // window stops shimmering and resumes if attached again.
        shimmerLayout.addOnAttachStateChangeListener( new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ((ShimmerLayout) v).startShimmerAnimation();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ((ShimmerLayout) v).stopShimmerAnimation();
            }
        });

        return shimmerLayout;
    }


    /**
     * 闪光动画停止
     */
    @Override
    public void stopAnimation() {
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmerAnimation();
        }
    }

    /**
     * 闪光动画开始
     */
    @Override
    public void startAnimation() {
        if (shimmerLayout != null) {
            shimmerLayout.startShimmerAnimation();
        }
    }

    @Override
    public void load(@LayoutRes int skeletonLayoutResId) {
        Log.i("test","Shimer  load "+skeletonLayoutResId);
        builder.load(skeletonLayoutResId);
    }

    public static class Builder {

        /**
         * 默认显示 10 个 item
         */
        private int mItemCount = 10;
        /**
         * item 的布局文件
         */
        private int mItemResID = R.layout.layout_default_item_skeleton;
        /**
         * 动画颜色
         */
        private int mShimmerColor = R.color.shimmer_color;
        /**
         * 动画时间
         */
        private int mShimmerDuration = 1000;

        /**
         * Shimmer effect angle in degrees.
         */
        private int mShimmerAngle = 30;

        /**
         * see ShimmerLayout#setMaskWidth
         */
        private float maskWidth;


        public Builder() {
        }

        /**
         * Private; set only through Shimer.load, which Skeleton's builder calls in create() with
         * its own layout id.
         */
        private Builder load(@LayoutRes int skeletonLayoutResID) {
            this.mItemResID = skeletonLayoutResID;
            return this;
        }

        public Builder count(int itemCount) {
            this.mItemCount = itemCount;
            return this;
        }

        public Builder duration(int shimmerDuration) {
            this.mShimmerDuration = shimmerDuration;
            return this;
        }

        public Builder color(@ColorRes int shimmerColor) {
            this.mShimmerColor = shimmerColor;
            return this;
        }

        /**
         * The annotation only flags values outside 0 to 30 to lint; the setter stores any int.
         */
        public Builder angle(@IntRange(from = 0, to = 30) int shimmerAngle) {
            this.mShimmerAngle = shimmerAngle;
            return this;
        }

        /**
         * Zero, the default, leaves ShimmerLayout's own mask width, because the adapter applies
         * this only when it is above 0.
         */
        public Builder maskWidth(@FloatRange(from = 0.0, to = 1.0) float maskWidth) {
            this.maskWidth = maskWidth;
            return this;
        }

        public Shimer create() {
            return new Shimer(this);
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "mItemCount=" + mItemCount +
                    ", mItemResID=" + mItemResID +
                    ", mShimmerColor=" + mShimmerColor +
                    ", mShimmerDuration=" + mShimmerDuration +
                    ", mShimmerAngle=" + mShimmerAngle +
                    '}';
        }
    }

    static class ShimerSkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private Builder builder;

        public ShimerSkeletonAdapter(Builder builder) {
            this.builder = builder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ShimmerViewHolder(inflater, parent, builder.mItemResID);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because ShimmerViewHolder always roots its itemView at the
            // layout_shimmer container.
            ShimmerLayout shimmerLayout = (ShimmerLayout) holder.itemView;
            shimmerLayout.setShimmerAnimationDuration(builder.mShimmerDuration);//Milliseconds as unit
            shimmerLayout.setShimmerAngle(builder.mShimmerAngle);//degrees
            // Settings are reapplied on every bind, so recycled rows pick up builder changes; a
            // mask width of 0 or less is skipped.
            if (builder.maskWidth > 0.0f){
                shimmerLayout.setMaskWidth(builder.maskWidth);//0.0f ~ 1.0f
            }
            shimmerLayout.setShimmerColor(ContextCompat.getColor(shimmerLayout.getContext(), builder.mShimmerColor));

            // Each row starts its own animation here, separate from startAnimation and
            // stopAnimation, which touch only the standalone view.
            shimmerLayout.startShimmerAnimation();
        }

        @Override
        public int getItemCount() {
            // 10 unless count() set it; this is how many placeholder rows the list shows.
            return builder.mItemCount;
        }

        private static class ShimmerViewHolder extends RecyclerView.ViewHolder {
            public ShimmerViewHolder(LayoutInflater inflater, ViewGroup parent, int innerViewResId) {
                // Same steps as onViewSkeletonLayout: the container becomes itemView and takes the
                // item's layout params when present, then the item is added to it.
                super(inflater.inflate(R.layout.layout_shimmer, parent, false));
                ViewGroup shimmerRoot = (ViewGroup) itemView;
                View innerView = inflater.inflate(innerViewResId, shimmerRoot, false);
                ViewGroup.LayoutParams lp = innerView.getLayoutParams();
                if (lp != null) {
                    shimmerRoot.setLayoutParams(lp);
                }
                shimmerRoot.addView(innerView);
            }
        }
    }

}
