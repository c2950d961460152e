/*
 * Shows a dialog that walks the user through up to four nested levels of choice, one level at a
 * time, in a single RecyclerView whose adapter is switched between four item lists. Tapping an
 * item records it as that level's selection and clears all deeper selections. If a callback is set
 * and the depth allows, the dialog moves the adapter to the next level with an empty list and asks
 * the callback for items, which the caller supplies through the matching set...List method.
 * Tapping an earlier tab that has text returns to that level. The sure button passes all four
 * selections to the callback.
 */
package com.sunmi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunmi.widget.R;
import com.sunmi.widget.adapter.CascadeAdapter;
import com.sunmi.widget.base.BaseRvAdapter;
import com.sunmi.widget.item.CascadeItem;
import com.sunmi.widget.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for tab and button clicks and for adapter item clicks, so all
 * navigation state lives in this instance.
 */
public class CascadeDialog extends Dialog implements View.OnClickListener, BaseRvAdapter.OnItemClickListener {

    /**
     * Tabs 1 to 4 follow levels 1 to 4; the active level's tab is orange and the others are black.
     */
    private TextView mTitleTextView, //标题
            mFirstTextView, //省
            mSecondTextView, //市
            mThirdTextView,  //县
            mForthTextView,  //乡镇
            mSureTextView; //确定

    private RecyclerView mRecyclerView;
    private View mLine;
    /**
     * Transparent spacer appended after the list items.
     */
    private View mFooterView;

    //地区集合
    private List<CascadeItem> mFirstList = new ArrayList<>();
    /**
     * Each level's list is replaced by reference, never copied, both by the setters and by item
     * clicks that open a new level.
     */
    private List<CascadeItem> mSecondList = new ArrayList<>();
    private List<CascadeItem> mThirdList = new ArrayList<>();
    private List<CascadeItem> mForthList = new ArrayList<>();

    //已经选择的省、市、县、乡镇
    private CascadeItem mFirstSelectedData = null,
            mSecondSelectedData = null,
            mThirdSelectedData = null,
            mForthSelectedData = null;

    /**
     * Without a callback, tapping an item never advances past the current level.
     */
    private CascadeCallback mCascadeCallback;
    private CascadeAdapter mAdapter;
    /**
     * Highest level an item tap may open; stays 4 unless Params gives a positive value.
     */
    private int mCascadeNumber = 4;
    private RecyclerView.OnScrollListener mScrollListener;
    /**
     * Sum of dy reported since the last level switch, so zero means the list has not moved from
     * the top since then.
     */
    private int totalDy = 0;
    private Params mParams; 

    /**
     * Picks the pad or full-screen theme from params.isPad; params must be non-null because init
     * reads it at once.
     */
    public CascadeDialog(@NonNull Context context, Params params) {
        super(context, params.isPad ? R.style.defaultDialogStyle:R.style.CascadeFullScreenDialogStyle);
        mParams = params;
        init();
    }

    /**
     * Uses the caller's theme instead of the isPad choice, though isPad still selects the layout
     * and divider margins.
     */
    public CascadeDialog(@NonNull Context context,int themeResId, Params params) {
        super(context, themeResId);
        mParams = params;
        init();
    }
    /**
     * setContentView must run before the findViewById calls, and the adapter must exist before the
     * Params block, because setSureText notifies it.
     */
    private void init() {
        setContentView(mParams.isPad?R.layout.dialog_address_cascader:R.layout.dialog_full_screen_cascader);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // In full-screen mode the window is stretched to fill the screen in both directions.
            if(!mParams.isPad)
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        mTitleTextView = findViewById(R.id.tv_title);
        mFirstTextView = findViewById(R.id.tv_province);
        mSecondTextView = findViewById(R.id.tv_city);
        mThirdTextView = findViewById(R.id.tv_county);
        mForthTextView = findViewById(R.id.tv_town);
        mRecyclerView = findViewById(R.id.rv_area);
        mSureTextView = findViewById(R.id.tv_sure);
        mLine = findViewById(R.id.horizontal_line);




        mFirstTextView.setOnClickListener(this);
        mSecondTextView.setOnClickListener(this);
        mThirdTextView.setOnClickListener(this);
        mForthTextView.setOnClickListener(this);
        mSureTextView.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts on level 1 with the initial first list, which is empty until
        // setFirstList is called.
        mAdapter = new CascadeAdapter(getContext(), mFirstList);
        mAdapter.setType(1);

        mFooterView = new View(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 36dp spacer lets the last item scroll clear of whatever sits below the list.
        lp.height = Util.dp2px(getContext(),36);
        mFooterView.setLayoutParams(lp);
        mFooterView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        mAdapter.addFooterView(mFooterView);

        //初始化省信息
        mFirstTextView.setText("请选择");
        mFirstTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListner(this);

        // The divider's params object is fetched once and mutated on every scroll rather than
        // rebuilt.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLine.getLayoutParams();
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                // Divider side margins narrow once the list has scrolled: on a phone 16dp at the
                // top and 12dp otherwise, on a pad 37.33dp and 29.33dp; scrolling down 40px and
                // back up 40px returns totalDy to 0 and restores the wide margin.
                layoutParams.leftMargin = layoutParams.rightMargin = Util.dp2px(getContext(),(totalDy == 0 ? mParams.isPad?37.33f:16f : mParams.isPad?29.33f:12));
                mLine.setLayoutParams(layoutParams);
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);

        if (mParams != null) {
            if (!TextUtils.isEmpty(mParams.btnText)) {
                this.setSureText(mParams.btnText);
            }
            if (!TextUtils.isEmpty(mParams.title)) {
                this.setTitle(mParams.title);
            }
            if (mParams.cascadeCallback != null) {
                this.setAddressCallback(mParams.cascadeCallback);
            }
            // Zero or negative values leave the default depth of 4.
            if (mParams.cascadeNumber > 0) {
                this.setCascadeNumber(mParams.cascadeNumber);
            }
            // A resId of 0 means no custom animation is applied.
            if (mParams.resId != 0) {
                this.setWindowAnimations(mParams.resId);
            }
        }
    }

    /**
     * 设置联动级数，最多四级
     */
    private void setCascadeNumber(int number) {
        // No clamping is done; since item clicks only compare against 1, 2 and 3, any value above
        // 4 behaves like 4, and 1 keeps every tap on level 1.
        mCascadeNumber = number;
    }

    /**
     * 设置标题
     */
    public void setTitle(String text) {
        mTitleTextView.setText(text);
    }

    /**
     * 设置标题背景颜色
     */
    public void setTitleBackgroundColor(int color) {
        mTitleTextView.setBackgroundColor(color);
    }

    /**
     * 设置标题背景
     */
    public void setTitleBackgroundDrawable(Drawable drawable) {
        mTitleTextView.setBackground(drawable);
    }

    /**
     * 设置回调监听
     */
    public void setAddressCallback(CascadeCallback cascadeCallback) {
        mCascadeCallback = cascadeCallback;
    }

    /**
     * 设置确定按钮文字
     */
    public void setSureText(String text) {
        mSureTextView.setText(text);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置Dialog出现的动画效果 style文件中
     */
    private void setWindowAnimations(int resId) {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(resId);
        }
    }

    /**
     * 设置第一列表的数据
     */
    public void setFirstList(List<CascadeItem> list) {
        // Also switches the view to level 1, highlights its tab and scrolls to the top, so it both
        // supplies data and navigates.
        mFirstList = list;
        setAdapterType(1);
        mAdapter.setDataArray(mFirstList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置第二列表的数据
     */
    public void setSecondList(List<CascadeItem> list) {
        // Normally called from startChooseSecond; the adapter is already on level 2 by then, so
        // this replaces the empty placeholder list.
        mSecondList = list;
        setAdapterType(2);
        mAdapter.setDataArray(mSecondList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置第三列表的数据
     */
    public void setThirdList(List<CascadeItem> list) {
        mThirdList = list;
        setAdapterType(3);
        mAdapter.setDataArray(mThirdList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置第四列表的数据
     */
    public void setForthList(List<CascadeItem> list) {
        mForthList = list;
        setAdapterType(4);
        mAdapter.setDataArray(mForthList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置第一列表已选择项目
     */
    public void setFirstSelectedData(CascadeItem item,List<CascadeItem> list) {
        // Preselects an item without calling the callback, changing the shown level or tab colors;
        // item must be non-null since its name is read.
        mFirstList = list;
        mAdapter.setFirstSelected(item);
        mFirstSelectedData = item;
        mFirstTextView.setText(item.name);
    }

    /**
     * 设置第二列表已选择项目
     */
    public void setSecondSelectedData(CascadeItem item,List<CascadeItem> list) {
        mSecondList = list;
        mAdapter.setSecondSelected(item);
        mSecondSelectedData = item;
        mSecondTextView.setText(item.name);
    }

    /**
     * 设置第三列表已选择项目
     */
    public void setThirdSelectedData(CascadeItem item,List<CascadeItem> list) {
        mThirdList = list;
        mAdapter.setThirdSelected(item);
        mThirdSelectedData = item;
        mThirdTextView.setText(item.name);
    }

    /**
     * 设置第四列表已选择项目
     */
    public void setForthSelectedData(CascadeItem item,List<CascadeItem> list) {
        mForthList = list;
        mAdapter.setForthSelected(item);
        mForthSelectedData = item;
        mForthTextView.setText(item.name);
    }

    /**
     * 设置数据展示的类型
     */
    private void setAdapterType(int type) {
        mAdapter.setType(type);
        mFirstTextView.setTextColor(type == 1 ? getContext().getResources().getColor(R.color.orange) : getContext().getResources().getColor(R.color.text_black));
        mSecondTextView.setTextColor(type == 2 ? getContext().getResources().getColor(R.color.orange) : getContext().getResources().getColor(R.color.text_black));
        mThirdTextView.setTextColor(type == 3 ? getContext().getResources().getColor(R.color.orange) : getContext().getResources().getColor(R.color.text_black));
        mForthTextView.setTextColor(type == 4 ? getContext().getResources().getColor(R.color.orange) : getContext().getResources().getColor(R.color.text_black));
        mRecyclerView.scrollToPosition(0);
        totalDy = 0;
    }

    @Override
    public void onClick(View view) {
        // A tab opens only when it is not the current level and has text; item taps blank the
        // deeper tabs to "", so levels not yet reached cannot be opened.
        if (view.getId() == R.id.tv_province && mAdapter.getType() != 1 && !TextUtils.isEmpty(mFirstTextView.getText())) {//点击选择省
            setAdapterType(1);
            mAdapter.setDataArray(mFirstList);
            mAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.tv_city && mAdapter.getType() != 2 && !TextUtils.isEmpty(mSecondTextView.getText())) {//点击选择市
            setAdapterType(2);
            mAdapter.setDataArray(mSecondList);
            mAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.tv_county && mAdapter.getType() != 3 && !TextUtils.isEmpty(mThirdTextView.getText())) {//点击选择县
            setAdapterType(3);
            mAdapter.setDataArray(mThirdList);
            mAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.tv_town && mAdapter.getType() != 4 && !TextUtils.isEmpty(mForthTextView.getText())) {//点击选择乡镇
            setAdapterType(4);
            mAdapter.setDataArray(mForthList);
            mAdapter.notifyDataSetChanged();
        }
        else if (view.getId() == R.id.tv_sure ) {//点击确定键
            if (mCascadeCallback != null) {
                // Unchosen levels arrive as null, for example all four after a first-level tap
                // that cleared them.
                mCascadeCallback.onSure(mFirstSelectedData, mSecondSelectedData, mThirdSelectedData,mForthSelectedData);
            }
        }
    }

    /**
     * position indexes the list of the adapter's current type, so the shown list and that list
     * must stay the same object.
     */
    @Override
    public void onItemClickListener(View view, int position) {
        switch (mAdapter.getType()) {
            case 1:
                // Reference comparison: tapping the already selected item does nothing, and no
                // callback fires again.
                if (mFirstList.get(position) != mFirstSelectedData) {
                    mFirstSelectedData = mFirstList.get(position);
                    mAdapter.setFirstSelected(mFirstSelectedData);

                    // Changing level 1 invalidates every deeper choice, in both the adapter's
                    // highlight and the dialog's own fields.
                    mAdapter.setSecondSelected(null);
                    mAdapter.setThirdSelected(null);
                    mAdapter.setForthSelected(null);
                    mSecondSelectedData = null;
                    mThirdSelectedData = null;
                    mForthSelectedData = null;

                    mAdapter.notifyDataSetChanged();

                    mFirstTextView.setText(mFirstSelectedData.name);

                    // 根据选择的省获取市数据
                    if (mCascadeCallback != null && mCascadeNumber > 1) {
                        mFirstTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
                        // The type is switched before the callback. A list the callback passes to
                        // setSecondList therefore lands on level 2, and a late reply still finds
                        // the adapter on level 2. Until it comes, level 2 shows an empty list, so a
                        // tap never indexes a list other than the one shown.
                        mAdapter.setType(2);
                        mSecondList = new ArrayList<>();
                        mAdapter.setDataArray(mSecondList);
                        totalDy = 0;
                        mRecyclerView.scrollToPosition(0);
                        mCascadeCallback.startChooseSecond(mFirstSelectedData);

                        // The tab texts are set after the callback returns, so they end the same
                        // whether the callback answered at once or later.
                        mSecondTextView.setText("请选择");
                        mSecondTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
                        mThirdTextView.setText("");
                        mForthTextView.setText("");
                    }
                }
                break;
            case 2:
                // Same flow one level down: levels 3 and 4 are cleared, and the callback gets both
                // chosen ancestors.
                if (mSecondList.get(position) != mSecondSelectedData) {
                    mSecondSelectedData = mSecondList.get(position);
                    mAdapter.setSecondSelected(mSecondSelectedData);

                    mAdapter.setThirdSelected(null);
                    mAdapter.setForthSelected(null);
                    mThirdSelectedData = null;
                    mForthSelectedData = null;

                    mAdapter.notifyDataSetChanged();

                    mSecondTextView.setText(mSecondSelectedData.name);

                    // 根据选择的市获取县数据
                    if (mCascadeCallback != null && mCascadeNumber > 2) {
                        mSecondTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
                        mAdapter.setType(3);
                        mThirdList = new ArrayList<>();
                        mAdapter.setDataArray(mThirdList);
                        totalDy = 0;
                        mRecyclerView.scrollToPosition(0);
                        // Receives the first and second selections so the caller can look up the
                        // third list without its own state.
                        mCascadeCallback.startChooseThird(mFirstSelectedData,mSecondSelectedData);

                        mThirdTextView.setText("请选择");
                        mThirdTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
                        mForthTextView.setText("");
                    }
                }
                break;
            case 3:
                // Only level 4 is cleared here; the callback gets all three ancestors.
                if (mThirdList.get(position) != mThirdSelectedData) {
                    mThirdSelectedData = mThirdList.get(position);
                    mAdapter.setThirdSelected(mThirdSelectedData);
                    mAdapter.setForthSelected(null);
                    mForthSelectedData = null;

                    mAdapter.notifyDataSetChanged();

                    mThirdTextView.setText(mThirdSelectedData.name);

                    // 根据选择的县获取第四级数据
                    if (mCascadeCallback != null && mCascadeNumber > 3) {
                        mThirdTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
                        mAdapter.setType(4);
                        mForthList = new ArrayList<>();
                        mAdapter.setDataArray(mForthList);
                        totalDy = 0;
                        mRecyclerView.scrollToPosition(0);
                        mCascadeCallback.startChooseForth(mFirstSelectedData, mSecondSelectedData,mThirdSelectedData);

                        mForthTextView.setText("请选择");
                        mForthTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
                    }
                }
                break;
            case 4:
                // Last level: no further list is requested, and the tab stays orange because level
                // 4 remains active.
                if (mForthList.get(position) != mForthSelectedData) {
                    mForthSelectedData = mForthList.get(position);
                    mAdapter.setForthSelected(mForthSelectedData);
                    mAdapter.notifyDataSetChanged();

                    mForthTextView.setText(mForthSelectedData.name);
                    mForthTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
                }
                break;
        }
    }


    /**
     * 以下是用来构建Dialog参数的类
     */
    public static class Builder {
        // 参数
        private Params params;
        // 构造函数
        public Builder() {
            // Each builder holds one Params object that every build call passes on, so two dialogs
            // built from one builder share it.
            params = new Params();
        }

        public Builder setCascadeNumber(int number) {
            params.cascadeNumber = number;
            return this;
        }

        public Builder setTitle(String text) {
            params.title = text;
            return this;
        }

        public Builder setAddressCallback(CascadeCallback cascadeCallback) {
            params.cascadeCallback = cascadeCallback;
            return this;
        }

        public Builder setSureText(String text) {
            params.btnText = text;
            return this;
        }

        public Builder setWindowAnimations(int resId) {
            params.resId = resId;
            return this;
        }

        public Builder setPad(boolean pad) { //区分是否为平板样式，影响主题、布局及分隔线边距
            params.isPad = pad;
            return this;
        }

        // 用参数构造Dialog
        public CascadeDialog build(Context mContext) {

            // Theme follows the pad flag set on this builder.
            return new CascadeDialog(mContext,params);
        }
        public CascadeDialog build(Context mContext,int themeResId) {

            return new CascadeDialog(mContext,themeResId,params);
        }
    }

    /**
     * Zero, null or empty fields mean "keep the layout's default": an empty title or button text
     * is skipped, cascadeNumber 0 keeps 4, and resId 0 keeps the window animation.
     */
    public static class Params {
        public int cascadeNumber;
        public String title;
        public CascadeCallback cascadeCallback;
        public String btnText;
        public int resId;
        public boolean isPad;
    }
}
