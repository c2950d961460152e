/*
 * Renders a configurable list row from an inflated layout holding two lock icons, two prompt
 * texts, a title and a summary. The constructor inflates the views, reads XML attributes into a
 * CustomBuilder, and then applies that builder to the views. The order matters because the builder
 * captures the prompt, title and summary views when it is created. Callers can fetch the same
 * builder with getBuilder, change its settings and pass it to show to reapply everything. The
 * individual setters write straight to the views without updating the builder, so a later show
 * overwrites them with the builder's values.
 */
package com.sunmi.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunmi.widget.R;
import com.sunmi.widget.util.OneDrawable;

import java.lang.ref.WeakReference;

public class ListItem extends LinearLayout {
    /**
     * Assigned in initView before anything else reads them; every setter below dereferences them
     * directly.
     */
    private ImageView lLock;
    private ImageView rLock;
    private TextView lPrompt;
    private TextView rPrompt;
    private TextView mTitle;
    private TextView mSummary;

    /**
     * Values of the layout_style attribute; initTypedArray turns any value other than
     * LAYOUT_CUSTOM into fixed visibility flags and ignores the hide_* attributes.
     */
    public static final int LAYOUT_LOCK_LR = 1;
    public static final int LAYOUT_LOCK_R = 2;
    public static final int LAYOUT_CUSTOM = 3;

    /**
     * Values of the bg_style attribute; only BG_CUSTOM lets the bg_color, title_color and
     * summary_color attributes through, while the others choose preset colors.
     */
    public static final int BG_WHITE = 0;
    public static final int BG_ORANGE = 1;
    public static final int BG_CUSTOM = 2;
    public static final int BG_DARK = 3;


    /**
     * Created once in initTypedArray and reused afterwards; edits made to it reach the views only
     * when show is called.
     */
    private CustomBuilder builder;

    /**
     * Holds display settings as plain fields; the setters only record values and return this for
     * chaining, and nothing reaches the views until initData runs. As an inner class with a
     * private constructor, it can only be created by ListItem, and it can read the owning view's
     * context.
     */
    public class CustomBuilder {
        private boolean hideLLock;
        private boolean hideRLock;
        private boolean hideLPrompt;
        private boolean hideRPrompt;
        private boolean hideTitle;
        private boolean hideSummary;
        private Drawable bgDrawable;
        /**
         * These initial colors are overwritten for the builder created in initTypedArray, because
         * that method always calls setTitleColor and setSummaryColor.
         */
        private int titleColor = Color.parseColor("#333C4F");
        private int summaryColor = Color.parseColor("#99333C4F");
        private String mTitleStr;
        private String summary;
        private String mLeftPrompt;
        private String mRightPrompt;
        private Drawable mLIcon;
        private Drawable mRIcon;

        /**
         * Weak references to the context and to four child views, captured at construction; the
         * getters return null if a referent has been collected.
         */
        private WeakReference<Context> mContext;
        private WeakReference<TextView> mlPrompt;
        private WeakReference<TextView> mrPrompt;
        private WeakReference<TextView> mWeakSummary;
        private WeakReference<TextView> mWeakTitle;

        /**
         * Must run after initView, otherwise lPrompt, rPrompt, mSummary and mTitle are still null
         * and these references would hold null permanently.
         */
        private CustomBuilder(Context context) {
            mContext = new WeakReference<Context>(context);
            mlPrompt = new WeakReference<TextView>(lPrompt);
            mrPrompt = new WeakReference<TextView>(rPrompt);
            mWeakSummary = new WeakReference<TextView>(mSummary);
            mWeakTitle = new WeakReference<TextView>(mTitle);
        }

        /**
         * 是否隐藏左侧图标
         *
         * @param hideLLock true 是 false 否，默认否
         * @return this
         */
        public CustomBuilder setHideLLock(boolean hideLLock) {
            this.hideLLock = hideLLock;
            return this;
        }

        /**
         * 是否隐藏右侧图标
         *
         * @param hideRLock true 是 false 否，默认否
         * @return this
         */
        public CustomBuilder setHideRLock(boolean hideRLock) {
            this.hideRLock = hideRLock;
            return this;
        }

        /**
         * 是否隐藏左侧提示
         *
         * @param hideLPrompt true 是 false 否，默认否
         * @return this
         */
        public CustomBuilder setHideLPrompt(boolean hideLPrompt) {
            this.hideLPrompt = hideLPrompt;
            return this;
        }

        /**
         * 是否隐藏右侧提示
         *
         * @param hideRPrompt true 是 false 否，默认否
         * @return this
         */
        public CustomBuilder setHideRPrompt(boolean hideRPrompt) {
            this.hideRPrompt = hideRPrompt;
            return this;
        }

        /**
         * 是否隐藏标题
         *
         * @param hideTitle true 是 false 否，默认否
         * @return this
         */
        public CustomBuilder setHideTitle(boolean hideTitle) {
            this.hideTitle = hideTitle;
            return this;
        }

        /**
         * 是否隐藏摘要
         *
         * @param hideSummary true 是 false 否，默认否
         * @return this
         */
        public CustomBuilder setHideSummary(boolean hideSummary) {
            this.hideSummary = hideSummary;
            return this;
        }

        /**
         * 控件背景色。
         * <pre><code>
         * setBgColor(Color.WHITE)
         * </code></pre>
         *
         * @param bgColor 背景颜色
         * @return this
         */
        public CustomBuilder setBgColor(@ColorInt int bgColor) {
            // Wraps the color in a new ColorDrawable so that every background setter ends in
            // setBgDrawable; a later call replaces an earlier one.
            ColorDrawable drawable = new ColorDrawable();
            drawable.setColor(bgColor);
            setBgDrawable(drawable);
            return this;
        }

        /**
         * 控件背景色。
         * <pre><code>
         * setBgResColor(R.color.xxx)
         * </code></pre>
         *
         * @param bgColor 背景颜色
         * @return this
         */
        public CustomBuilder setBgResColor(@ColorRes int bgColor) {
            // Resolves the resource into an ARGB int through the owning ListItem's context, then
            // follows the setBgColor path.
            setBgColor(ContextCompat.getColor(ListItem.this.getContext(), bgColor));
            return this;
        }

        /**
         * 控件背景色。
         * <pre><code>
         * ColorDrawable drawable = new ColorDrawable();
         * drawable.setColor(bgColor)
         * setBgDrawable(drawable)
         * </code></pre>
         *
         * @param bgDrawable 背景颜色
         * @return this
         */
        public CustomBuilder setBgDrawable(Drawable bgDrawable) {
            // A null drawable makes initData skip the background, leaving whatever the view
            // already shows.
            this.bgDrawable = bgDrawable;
            return this;
        }

        /**
         * 设置标题文本颜色
         * <pre><code>
         * setTitleColor(Color.BLACK)
         * </code></pre>
         *
         * @param titleColor 颜色 ARGB
         * @return this
         */
        public CustomBuilder setTitleColor(@ColorInt int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        /**
         * 设置摘要文本颜色
         * <pre><code>
         * setSummaryColor(Color.WHITE)
         * </code></pre>
         *
         * @param summaryColor 颜色
         * @return this
         */
        public CustomBuilder setSummaryColor(@ColorInt int summaryColor) {
            this.summaryColor = summaryColor;
            return this;
        }

        /**
         * 设置标题文本
         *
         * @param _mTitle 内容
         * @return this
         */
        public CustomBuilder setTitle(String _mTitle) {
            this.mTitleStr = _mTitle;
            return this;
        }

        /**
         * 设置摘要文本
         *
         * @param _summary 内容
         * @return this
         */
        public CustomBuilder setSummary(String _summary) {
            this.summary = _summary;
            return this;
        }

        /**
         * 设置左边提示词
         *
         * @param _mLeftPrompt 内容
         * @return this
         */
        public CustomBuilder setLeftPrompt(String _mLeftPrompt) {
            this.mLeftPrompt = _mLeftPrompt;
            return this;
        }

        /**
         * 设置右边提示词
         *
         * @param _mRightPrompt 内容
         * @return this
         */
        public CustomBuilder setRightPrompt(String _mRightPrompt) {
            this.mRightPrompt = _mRightPrompt;
            return this;
        }

        /**
         * 设置左边锁的图标
         * 默认是 {@code R.drawable.ic_lock} 大锁
         *
         * @param icon 资源ID
         * @return this
         */
        public CustomBuilder setLeftLockIcon(@DrawableRes int icon) {
            // Loads the drawable immediately through the weakly held context, so the builder
            // stores a Drawable rather than the resource id.
            mLIcon = ContextCompat.getDrawable(mContext.get(), icon);
            return this;
        }

        /**
         * 设置右边锁的图标
         * 默认是 {@code R.drawable.ic_orie_r} 锁
         *
         * @param icon 资源ID
         * @return this
         */
        public CustomBuilder setRightLockIcon(@DrawableRes int icon) {
            mRIcon = ContextCompat.getDrawable(mContext.get(), icon);
            return this;
        }

        /**
         * 设置右边锁的图标
         * {@link #setRightLockIcon(int)}
         *
         * @param icon 图资源
         * @return this
         */
        public CustomBuilder setRightLockIcon(Drawable icon) {
            // Stores the drawable as given; initTypedArray uses this overload because it has
            // already resolved the icon and may have swapped it for the white variant.
            mRIcon = icon;
            return this;
        }

        public boolean isHideLLock() {
            return hideLLock;
        }

        public boolean isHideRLock() {
            return hideRLock;
        }

        public boolean isHideLPrompt() {
            return hideLPrompt;
        }

        public boolean isHideRPrompt() {
            return hideRPrompt;
        }

        public boolean isHideTitle() {
            return hideTitle;
        }

        public boolean isHideSummary() {
            return hideSummary;
        }

        public Drawable getBgDrawable() {
            return bgDrawable;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public int getSummaryColor() {
            return summaryColor;
        }

        public String getmTitleStr() {
            return mTitleStr;
        }

        public String getSummary() {
            return summary;
        }

        public String getmLeftPrompt() {
            return mLeftPrompt;
        }

        public String getmRightPrompt() {
            return mRightPrompt;
        }

        public Drawable getLIcon() {
            return mLIcon;
        }

        public Drawable getRIcon() {
            return mRIcon;
        }

        /**
         * Return the live child views so callers can style them directly; any text, color or
         * visibility set this way is overwritten by the next show.
         */
        public TextView getLeftPromptTv() {
            return mlPrompt.get();
        }

        public TextView getRightPromptTv() {
            return mrPrompt.get();
        }

        public TextView getTitleTv() {
            return mWeakTitle.get();
        }

        public TextView getSummaryTv() {
            return mWeakSummary.get();
        }
    }

    /**
     * Returns the instance built during construction; editing it and then calling show reapplies
     * all settings.
     */
    public CustomBuilder getBuilder() {
        return builder;
    }

    public ListItem(Context context) {
        this(context, null);
    }

    public ListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order is fixed: views first, then attributes into the builder (which captures those
     * views), then the builder is applied to them.
     */
    public ListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initTypedArray(context, attrs);
        initData(builder);
    }

    private void initTypedArray(Context context, AttributeSet attrs) {
        // Each typed lookup below falls back to its given default when an attribute is absent; the
        // getString calls return null in that case.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItem);
        // A default of 0 matches no LAYOUT_* constant and is handled like the fixed presets.
        // bg_style defaults to BG_WHITE.
        int mLayoutType = mTypedArray.getInt(R.styleable.ListItem_layout_style, 0);
        int bgStyle = mTypedArray.getInt(R.styleable.ListItem_bg_style, BG_WHITE);
        String mLeftPrompt = mTypedArray.getString(R.styleable.ListItem_left_prompt);
        String mRightPrompt = mTypedArray.getString(R.styleable.ListItem_right_prompt);
        // Kept as a resource id and loaded later by setLeftLockIcon, whereas right_icon is loaded
        // below so that it can be replaced.
        int lockIcon = mTypedArray.getResourceId(R.styleable.ListItem_left_icon, R.drawable.ic_lock);
        String title = mTypedArray.getString(R.styleable.ListItem_title);
        String summaryText = mTypedArray.getString(R.styleable.ListItem_summary);
        // These three XML colors survive only with BG_CUSTOM; the block below overwrites them for
        // every other bg_style.
        int bgColor = mTypedArray.getColor(R.styleable.ListItem_bg_color, ContextCompat.getColor(getContext(), R.color.white));
        int titleColor = mTypedArray.getColor(R.styleable.ListItem_title_color, ContextCompat.getColor(getContext(), R.color.title_normal));
        int summaryColor = mTypedArray.getColor(R.styleable.ListItem_summary_color, ContextCompat.getColor(getContext(), R.color.summary_normal));
        boolean hideLLock = mTypedArray.getBoolean(R.styleable.ListItem_hide_left_lock, false);
        boolean hideRLock = mTypedArray.getBoolean(R.styleable.ListItem_hide_right_lock, false);
        boolean hideLPrompt = mTypedArray.getBoolean(R.styleable.ListItem_hide_left_prompt, false);
        boolean hideRPrompt = mTypedArray.getBoolean(R.styleable.ListItem_hide_right_prompt, false);
        boolean hideTitle = mTypedArray.getBoolean(R.styleable.ListItem_hide_title, false);
        boolean hideSummary = mTypedArray.getBoolean(R.styleable.ListItem_hide_summary, false);

        Drawable rightIcon = ContextCompat.getDrawable(getContext(), mTypedArray.getResourceId(R.styleable.ListItem_right_icon, R.drawable.ic_orie_r));

        boolean isWhiteBg = bgStyle == BG_WHITE;
        boolean isOrangeBg = bgStyle == BG_ORANGE;
        boolean isDarkBg = bgStyle == BG_DARK;
        boolean isCustomBg = bgStyle == BG_CUSTOM;

        boolean isLockLeftRight = mLayoutType == LAYOUT_LOCK_LR;
        boolean isLockRight = mLayoutType == LAYOUT_LOCK_R;
        boolean isCustom = mLayoutType == LAYOUT_CUSTOM;

        // For BG_ORANGE the background is orange, the title uses title_orange_style and the
        // summary uses summary_orange_style. BG_DARK gets list_item_bg_in_dark with the same
        // orange-style text colors. An unknown bg_style such as 5 gets a white background with the
        // orange-style text colors, because only BG_WHITE selects the normal text colors.
        if (!isCustomBg) {
            bgColor = isWhiteBg ? ContextCompat.getColor(getContext(), R.color.white) :
                    isOrangeBg ? ContextCompat.getColor(getContext(), R.color.orange) :
                            isDarkBg ? ContextCompat.getColor(getContext(), R.color.list_item_bg_in_dark) :
                                    ContextCompat.getColor(getContext(), R.color.white);

            titleColor = isWhiteBg ? ContextCompat.getColor(getContext(), R.color.title_normal) :
                    ContextCompat.getColor(getContext(), R.color.title_orange_style);

            summaryColor = isWhiteBg ? ContextCompat.getColor(getContext(), R.color.summary_normal) :
                    ContextCompat.getColor(getContext(), R.color.summary_orange_style);
        }

        // Overrides any right_icon attribute for orange and dark backgrounds.
        if (isOrangeBg || isDarkBg)
            rightIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_orie_r_white);

        // LAYOUT_LOCK_LR (1) shows both locks and both prompts and hides the title and summary.
        // LAYOUT_LOCK_R (2) shows only the right lock, right prompt, title and summary. The
        // default 0, or any other value, hides both locks and the left prompt, and shows the right
        // prompt, title and summary.
        if (!isCustom) {
            hideLLock = !isLockLeftRight;
            hideRLock = !isLockLeftRight && !isLockRight;
            hideLPrompt = !isLockLeftRight;
            hideRPrompt = false;
            hideTitle = isLockLeftRight;
            hideSummary = isLockLeftRight;
        }

        // Recycled only after every value has been read, including the right_icon id above.
        mTypedArray.recycle();
        // In the constructor builder is still null here; the guard keeps an existing builder if
        // this method runs again.
        if (builder == null) builder = new CustomBuilder(context);
        // The background is applied unless the layout is custom with the default white bg_style.
        // Then bgDrawable stays null and initData leaves the view's existing background alone.
        if (!isCustom || !isWhiteBg) {
            // bgColor has already been resolved above, so the drawable reflects either the preset
            // color or the custom XML color.
            Drawable bgDrawable = OneDrawable.get().createBgColor(getContext(), bgColor);
            builder.setBgDrawable(bgDrawable);
        }


        builder.setTitleColor(titleColor);
        builder.setSummaryColor(summaryColor);
        builder.setHideLLock(hideLLock);
        builder.setHideRLock(hideRLock);
        builder.setHideLPrompt(hideLPrompt);
        builder.setHideRPrompt(hideRPrompt);
        builder.setHideTitle(hideTitle);
        builder.setHideSummary(hideSummary);
        builder.setTitle(title);
        builder.setSummary(summaryText);
        builder.setLeftPrompt(mLeftPrompt);
        builder.setRightPrompt(mRightPrompt);
        // Icons are set last: the left one goes through the resource-id overload and the right one
        // through the Drawable overload.
        builder.setLeftLockIcon(lockIcon);
        builder.setRightLockIcon(rightIcon);
    }

    private void initView(Context context) {
        // attachToRoot true makes the layout's views children of this LinearLayout, so the
        // findViewById calls below and setDisabled's getChildAt see them.
        LayoutInflater.from(context).inflate(R.layout.view_list_item, this, true);
        lLock = findViewById(R.id.left_lock);
        rLock = findViewById(R.id.right_lock);
        lPrompt = findViewById(R.id.left_prompt);
        rPrompt = findViewById(R.id.right_prompt);
        mTitle = findViewById(R.id.title);
        mSummary = findViewById(R.id.summary);
    }

    /**
     * Pushes every builder value to the views: icons and texts first, then GONE or VISIBLE for
     * each hide flag, then colors. GONE removes a view from layout, so hidden parts take no space.
     */
    private void initData(CustomBuilder builder) {
        setLeftLockIcon(builder.getLIcon());
        setRightLockIcon(builder.getRIcon());
        setLeftPrompt(builder.getmLeftPrompt());
        setRightPrompt(builder.getmRightPrompt());
        setTitle(builder.getmTitleStr());
        setSummary(builder.getSummary());
        lLock.setVisibility(builder.isHideLLock() ? GONE : VISIBLE);
        rLock.setVisibility(builder.isHideRLock() ? GONE : VISIBLE);
        lPrompt.setVisibility(builder.isHideLPrompt() ? GONE : VISIBLE);
        rPrompt.setVisibility(builder.isHideRPrompt() ? GONE : VISIBLE);
        mTitle.setVisibility(builder.isHideTitle() ? GONE : VISIBLE);
        mSummary.setVisibility(builder.isHideSummary() ? GONE : VISIBLE);
        setTextColor(mSummary, builder.getSummaryColor());
        setTextColor(mTitle, builder.getTitleColor());
        // The left prompt shares the title color and the right prompt shares the summary color;
        // the builder has no separate prompt colors.
        setTextColor(lPrompt, builder.getTitleColor());
        setTextColor(rPrompt, builder.getSummaryColor());
        // With a null drawable the call is skipped entirely, so show keeps the current background
        // for a builder whose background was never set.
        if (builder.getBgDrawable() != null)
            setBackground(builder.getBgDrawable());
    }

    /**
     * 设置两边的锁图标
     *
     * @param icon 图标
     */
    public void setLockIcon(Drawable icon) {
        // Passes the same Drawable instance to both ImageViews; the builder's icons are not
        // updated, so a later show restores them.
        setLeftLockIcon(icon);
        setRightLockIcon(icon);
    }

    /**
     * 设置左边的锁图标
     *
     * @param icon 图标
     */
    public void setLeftLockIcon(Drawable icon) {
        lLock.setImageDrawable(icon);
    }

    /**
     * 设置右边的锁图标
     *
     * @param icon 图标
     */
    public void setRightLockIcon(Drawable icon) {
        rLock.setImageDrawable(icon);
    }

    /**
     * 设置左边提示
     *
     * @param prompt 提示
     */
    public void setLeftPrompt(String prompt) {
        lPrompt.setText(prompt);
    }

    private void setTextColor(TextView textView, int color) {
        textView.setTextColor(color);
    }

    /**
     * 设置右边提示
     *
     * @param prompt 提示
     */
    public void setRightPrompt(String prompt) {
        rPrompt.setText(prompt);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 设置摘要
     *
     * @param summary 摘要
     */
    public void setSummary(String summary) {
        mSummary.setText(summary);
    }

    /**
     * 根据自定义重新展示初始化
     *
     * @param build 自定义数据
     */
    public void show(CustomBuilder build) {
        // invalidate redraws the new colors and icons; requestLayout is needed because switching
        // between GONE and VISIBLE can change the row's size.
        initData(build);
        invalidate();
        requestLayout();
    }

    /**
     * 修改为不可用状态，默认是0.4的透明度
     *
     * @param disabled true 不可用 false 可用
     */
    public void setDisabled(boolean disabled) {
        // Uses 0.4 alpha; for example, setDisabled(true) fades each child to 40% opacity and
        // setDisabled(false) restores 1.
        setDisabled(disabled, 0.4f);
    }

    /**
     * 修改为不可用状态
     *
     * @param disabled true 不可用 false 可用
     * @param alpha    透明度，0-1
     */
    public void setDisabled(boolean disabled, float alpha) {
        // Alpha is set on each direct child rather than on this view, so the row's own background
        // keeps its alpha; only appearance changes, and the alpha value is passed to setAlpha
        // unchecked.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(disabled ? alpha : 1f);
        }
        invalidate();
    }
}
