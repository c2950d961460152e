/*
 * Skeleton without animation: placeholder rows are inflated from the item layout, shown in a fixed
 * count, and never bound. The adapter and the standalone view both read the shared Builder, so a
 * load() made after getSkeletonAdapter() still reaches rows created later. startAnimation and
 * stopAnimation do nothing.
 */
package com.sunmi.widget.skeleton.animation;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sunmi.widget.R;

public class NoShimer implements ISkeleton {

    private Builder builder;

    private NoShimer(Builder builder) {
        this.builder = builder;
    }

    @Override
    public View onViewSkeletonLayout(Context context, ViewGroup parentView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so the view comes back unattached and the caller decides where to
        // add it.
        return inflater.inflate(builder.mItemResID, parentView, false);
    }

    @Override
    public RecyclerView.Adapter getSkeletonAdapter() {
        // Each call makes a new adapter, and every one shares this builder rather than a copy of
        // its values.
        return new DefaultSkeletonAdapter(builder);
    }

    @Override
    public void stopAnimation() {

    }

    @Override
    public void startAnimation() {

    }

    @Override
    public void load(@LayoutRes int skeletonLayoutResId) {
        builder.load(skeletonLayoutResId);
    }


    private static class DefaultSkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private Builder builder;

        public DefaultSkeletonAdapter(Builder builder) {
            this.builder = builder;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // An anonymous subclass is used because RecyclerView.ViewHolder is abstract; the
            // holder only carries the inflated view.
            return new RecyclerView.ViewHolder(
                    inflater.inflate(builder.mItemResID, parent, false)
            ) {
                // empty
            };
        }

        /**
         * Rows are static placeholders, so nothing is bound per position.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // empty
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the builder: 10 unless count() changed it, and zero
            // gives an empty list.
            return builder.mItemCount;
        }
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
         * Shimmer effect angle in degrees.
         */
        private int mShimmerAngle = 0;

        public Builder() {
        }

        /**
         * Private, so it is reachable only through NoShimer.load, which Skeleton's builder calls
         * in create().
         */
        private Builder load(@LayoutRes int skeletonLayoutResID) {
            this.mItemResID = skeletonLayoutResID;
            return this;
        }

        public Builder count(int itemCount) {
            this.mItemCount = itemCount;
            return this;
        }

        public NoShimer create() {
            return new NoShimer(this);
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "mItemCount=" + mItemCount +
                    ", mItemResID=" + mItemResID +
                    ", mShimmerAngle=" + mShimmerAngle +
                    '}';
        }
    }
}
