/*
 * Builds a Skeleton in steps: bind a target, optionally set an item layout, animation and real
 * adapter, then wire the animation into the bound SkeletonScreen in create(). bind() must come
 * first, since adapter() and create() both call the screen it makes. create() falls back to a
 * default Shimer when no animation was given. The built Skeleton only hands back that screen for
 * show and hide.
 */
package com.sunmi.widget.skeleton;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sunmi.widget.R;
import com.sunmi.widget.skeleton.animation.ISkeleton;
import com.sunmi.widget.skeleton.animation.Shimer;

public class Skeleton {
    private SkeletonScreen skeletonScreen;

    private Skeleton(Builder builder) {
        skeletonScreen = builder.skeletonScreen;
    }

    public SkeletonScreen getSkeletonScreen() {
        return skeletonScreen;
    }

    public static class Builder {
        // 骨架屏
        private SkeletonScreen skeletonScreen;
        private ISkeleton skeletonAni;
        /**
         * Defaults to the same layout that both animation builders start with.
         */
        private int skeletonLayoutResID = R.layout.layout_default_item_skeleton;

        public Builder() {
        }

        public Builder bind(RecyclerView recyclerView){
            skeletonScreen = new RecyclerViewSkeletonScreen(recyclerView);
            return this;
        }


        /**
         * The boxed Boolean is unboxed into the screen's boolean parameter, so passing null throws
         * a NullPointerException.
         */
        public Builder bind(RecyclerView recyclerView, Boolean recyclerViewFrozen){
            skeletonScreen = new RecyclerViewSkeletonScreen(recyclerView,recyclerViewFrozen);
            return this;
        }

        public Builder bind(View view){
            skeletonScreen = new ViewSkeletonScreen(view);
            return this;
        }

        public Builder load(@LayoutRes int skeletonLayoutResID) {
            this.skeletonLayoutResID = skeletonLayoutResID;
            return this;
        }

        public Builder skeleton(ISkeleton skeleton) {
            skeletonAni = skeleton;
            return this;
        }

        /**
         * For a bound RecyclerView this sets the real adapter at once, so the list shows real
         * content until show() is called.
         */
        public Builder adapter(RecyclerView.Adapter adapter) {
            skeletonScreen.actualAdapter(adapter);
            return this;
        }

        public Skeleton create() {

            if (skeletonAni == null) {
                // 设置默认的动画
                skeletonAni = new Shimer.Builder().create();
            }

            // The layout id always replaces the animation's item layout, and is
            // layout_default_item_skeleton if load() was never called. It runs before setSkeleton
            // so the adapter taken there sees it.
            skeletonAni.load(skeletonLayoutResID);
            skeletonScreen.setSkeleton(skeletonAni);
            return new Skeleton(this);
        }
    }
}
