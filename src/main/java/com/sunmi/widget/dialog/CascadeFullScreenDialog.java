/*
 * Shows a full-screen dialog where the user picks one item per level, for up to four levels. Each
 * level's list is shown, one at a time, in a single RecyclerView backed by CascadeAdapter. Each
 * tap in onItemClickListener records the pick for the current level, clears the picks below it,
 * switches the adapter to the next level with an empty list, and asks CascadeCallback for that
 * level's items; the caller then supplies them through setSecondList, setThirdList or
 * setForthList. Tapping one of the four header TextViews switches the list back to that level's
 * stored data. The adapter's type value, 1 to 4, is the shared state that tells both click
 * handlers which level's list and pick to use, and the sure button hands all four picks, any of
 * which may be null, to the callback.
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
 * @Description: 级联地址控件
 * <p>
 * setCascadeNumber 用于设置级联几级，比如，1表示只有省，2表示有省市
 */
public class CascadeFullScreenDialog extends Dialog implements View.OnClickListener, BaseRvAdapter.OnItemClickListener {
    /**
     * 公用控件
     **/
    private TextView mTitleTextView;
    private TextView mFirstTextView;
    private TextView mSecondTextView;
    private TextView mThirdTextView;
    private TextView mForthTextView;
    private RecyclerView mRecyclerView;
    private TextView mSureTextView;
    private CascadeCallback mCascadeCallback;
    private CascadeAdapter mAdapter;
    /**
     * Deepest level the dialog will advance to: a pick at level n asks for level n+1 only while
     * this is greater than n. The default of 4 offers every level unless a positive cascadeNumber
     * in Params lowers it.
     */
    private int mCascadeNumber = 4;


    /**
     * Divider under the header tabs; the scroll listener made in init changes its left and right
     * margins.
     */
    private View mLine;

    /**
     * 数据
     **/
    private List<CascadeItem> mFirstList = new ArrayList<CascadeItem>();
    /**
     * Items for each level. These fields are replaced rather than changed in place by the list
     * setters, and a pick at a higher level swaps the next lower list for a fresh empty one.
     */
    private List<CascadeItem> mSecondList = new ArrayList<CascadeItem>();
    private List<CascadeItem> mThirdList = new ArrayList<CascadeItem>();
    private List<CascadeItem> mForthList = new ArrayList<CascadeItem>();
    /**
     * Current pick at each level, or null. A pick at one level sets every deeper one back to null,
     * and the sure button passes all four to onSure as they stand.
     */
    private CascadeItem mFirstSelectedData = null;
    private CascadeItem mSecondSelectedData = null;
    private CascadeItem mThirdSelectedData = null;
    private CascadeItem mForthSelectedData = null;
    private View mFooterView;
    private RecyclerView.OnScrollListener mScrollListener;
    private Params mParams;

    /**
     * 列表累计滑动偏移量，根据是否位于顶部来调整分割线的左右margin
     **/
    private int totalDy = 0;

    /**
     * Settings applied by init. A field left at its default (empty text, null callback, zero or
     * below, or color -1) is skipped, so the dialog keeps its layout's or its own default.
     */
    public static class Params {
        public String title;
        public CascadeCallback cascadeCallback;
        public String btnText;
        public int resId;
        /**
         * -1 is the "not set" marker that init checks before applying a title color.
         */
        public int color = -1;
        public int cascadeNumber;
    }

    /**
     * Collects settings into one Params object. Each build call passes that same object to a new
     * dialog, so dialogs built from one Builder share it.
     */
    public static class Builder {

        private Params params = null;

        public Builder() {
            params = new Params();
        }

        /**
         * Values of zero or below are ignored by init, which leaves the default of 4 levels.
         */
        public Builder setCascadeNumber(int cascadeNumber) {
            params.cascadeNumber = cascadeNumber;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setAddressCallback(CascadeCallback callback) {
            params.cascadeCallback = callback;
            return this;
        }

        public Builder setSureText(String text) {
            params.btnText = text;
            return this;
        }

        public Builder setTitleBackgroundColor(int color) {
            params.color = color;
            return this;
        }

        /**
         * Only a positive resource id is applied to the window.
         */
        public Builder setWindowAnimations(int resId) {
            params.resId = resId;
            return this;
        }

        /**
         * Uses the library's CascadeFullScreenDialogStyle theme.
         */
        public CascadeFullScreenDialog build(@NonNull Context context) {
            return new CascadeFullScreenDialog(context, this.params);
        }

        /**
         * Uses the given theme in place of CascadeFullScreenDialogStyle.
         */
        public CascadeFullScreenDialog build(@NonNull Context context, int themeResId) {
            return new CascadeFullScreenDialog(context, themeResId, this.params);
        }
    }

    public CascadeFullScreenDialog(@NonNull Context context, Params params) {
        super(context, R.style.CascadeFullScreenDialogStyle);
        mParams = params;
        init();
    }


    public CascadeFullScreenDialog(@NonNull Context context, int themeResId, Params params) {
        super(context, themeResId);
        mParams = params;
        init();
    }

    /**
     * Builds the view tree and opens on level 1 with an empty first list, so no items appear until
     * setFirstList is called. Params are applied last because their setters write into the views
     * looked up here.
     */
    private void init() {
        setContentView(R.layout.dialog_full_screen_cascader);
        if (getWindow() != null) {
            // A transparent, match-parent window lets the layout itself fill the screen.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
        // The adapter starts on the empty mFirstList; setFirstList later replaces both this field
        // and the adapter's data.
        mAdapter = new CascadeAdapter(getContext(), mFirstList);
        mAdapter.setType(1);
        // A transparent spacer footer of cascade_footer_height adds blank room after the last
        // item.
        mFooterView = new View(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = (int) getContext().getResources().getDimension(R.dimen.cascade_footer_height);
        mFooterView.setLayoutParams(params);
        mFooterView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        mAdapter.addFooterView(mFooterView);
        // Only the first tab starts with text. onClick ignores tabs whose text is empty, so levels
        // that have not been reached cannot be opened.
        mFirstTextView.setText("请选择");
        mFirstTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListner(this);

        // Captured once and edited in place on every scroll event.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLine.getLayoutParams();
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Running sum of dy since the last reset; setAdapterType and each level change set
                // it back to 0. Example: scrolling down 120 px and then up 120 px returns it to 0,
                // so the margins go back to 16 dp. Any other total gives 12 dp.
                totalDy = totalDy + dy;
                layoutParams.leftMargin = layoutParams.rightMargin = Util.dp2px(getContext(), totalDy == 0 ? 16.0F : 12.0F);
                mLine.setLayoutParams(layoutParams);
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
        // Only values that differ from the Params defaults are applied; with null Params the
        // dialog keeps its layout text and 4 levels.
        if (mParams != null) {
            if (!TextUtils.isEmpty(mParams.btnText)) {
                setSureText(mParams.btnText);
            }
            if (!TextUtils.isEmpty(mParams.title)) {
                setTitle(mParams.title);
            }
            if (mParams.cascadeCallback != null) {
                setAddressCallback(mParams.cascadeCallback);
            }
            if (mParams.cascadeNumber > 0) {
                setCascadeNumber(mParams.cascadeNumber);
            }
            if (mParams.resId > 0) {
                setWindowAnimations(mParams.resId);
            }
            if (mParams.color != -1) {
                setTitleBackgroundColor(mParams.color);
            }
        }

    }

    /**
     * Private, so it is reachable only through Builder.setCascadeNumber and takes effect at
     * construction.
     */
    private void setCascadeNumber(int cascadeNumber) {
        mCascadeNumber = cascadeNumber;
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setAddressCallback(CascadeCallback callback) {
        mCascadeCallback = callback;
    }

    public void setSureText(String text) {
        mSureTextView.setText(text);
        mAdapter.notifyDataSetChanged();
    }

    public void setTitleBackgroundColor(int color) {
        mTitleTextView.setBackgroundColor(color);
    }

    /**
     * Sets the same view's background as setTitleBackgroundColor, so whichever runs last wins.
     */
    public void setTitleBackgroundDrawable(Drawable drawable) {
        mTitleTextView.setBackground(drawable);
    }

    private void setWindowAnimations(int resId) {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(resId);
        }
    }

    /**
     * Replaces the level-1 list, makes level 1 active and shows it. The level 2, 3 and 4 setters
     * below do the same for their levels. Each one switches the view to its level even if another
     * level is showing, and each is how items reach the empty list shown after the matching
     * startChoose callback.
     */
    public void setFirstList(List<CascadeItem> list) {
        mFirstList = list;
        setAdapterType(1);
        mAdapter.setDataArray(mFirstList);
        mAdapter.notifyDataSetChanged();
    }

    public void setSecondList(List<CascadeItem> list) {
        mSecondList = list;
        setAdapterType(2);
        mAdapter.setDataArray(mSecondList);
        mAdapter.notifyDataSetChanged();
    }

    public void setThirdList(List<CascadeItem> list) {
        mThirdList = list;
        setAdapterType(3);
        mAdapter.setDataArray(mThirdList);
        mAdapter.notifyDataSetChanged();
    }

    public void setForthList(List<CascadeItem> list) {
        mForthList = list;
        setAdapterType(4);
        mAdapter.setDataArray(mForthList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置一级选中项，并显示其名称
     */
    public void setFirstSelectedData(CascadeItem first, List<CascadeItem> data) {
        // Stores the list without showing it or changing the active level, and shows the name on
        // the tab, which makes that tab clickable in onClick. Lower picks are left untouched.
        // first must not be null, since its name is read.
        mFirstList = data;
        mAdapter.setFirstSelected(first);
        mFirstSelectedData = first;
        mFirstTextView.setText(first.name);
    }

    /**
     * Same as setFirstSelectedData for level 2: stores list and pick and labels the tab, without
     * changing the shown level or clearing other picks.
     */
    public void setSecondSelectedData(CascadeItem second, List<CascadeItem> data) {
        mSecondList = data;
        mAdapter.setSecondSelected(second);
        mSecondSelectedData = second;
        mSecondTextView.setText(second.name);
    }

    /**
     * Same as setFirstSelectedData for level 3.
     */
    public void setThirdSelectedData(CascadeItem third, List<CascadeItem> data) {
        mThirdList = data;
        mAdapter.setThirdSelected(third);
        mThirdSelectedData = third;
        mThirdTextView.setText(third.name);
    }

    /**
     * Same as setFirstSelectedData for level 4.
     */
    public void setForthSelectedData(CascadeItem forth, List<CascadeItem> data) {
        mForthList = data;
        mAdapter.setForthSelected(forth);
        mForthSelectedData = forth;
        mForthTextView.setText(forth.name);
    }


    /**
     * Makes the given level active: tells the adapter, colors that level's tab orange and the
     * other tabs black, and scrolls to the top with totalDy reset so the divider margins match the
     * top-of-list value. The adapter's data is not changed here; callers set it right after.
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
    public void onClick(View v) {
        // A tab switches the list to its level only when that level is not already shown and its
        // tab has text. The sure button does nothing without a callback, and this method never
        // dismisses the dialog.
        if (v.getId() == R.id.tv_province && mAdapter.getType() != 1) {
            if (TextUtils.isEmpty(mFirstTextView.getText())) {
                return;
            }
            setAdapterType(1);
            mAdapter.setDataArray(mFirstList);
            mAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_city && mAdapter.getType() != 2) {
            if (TextUtils.isEmpty(mSecondTextView.getText())) {
                return;
            }
            setAdapterType(2);
            mAdapter.setDataArray(mSecondList);
            mAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_county && mAdapter.getType() != 3) {
            if (TextUtils.isEmpty(mThirdTextView.getText())) {
                return;
            }
            setAdapterType(3);
            mAdapter.setDataArray(mThirdList);
            mAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_town && mAdapter.getType() != 4) {
            if (TextUtils.isEmpty(mForthTextView.getText())) {
                return;
            }
            setAdapterType(4);
            mAdapter.setDataArray(mForthList);
            mAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_sure && mCascadeCallback != null) {
            mCascadeCallback.onSure(mFirstSelectedData, mSecondSelectedData, mThirdSelectedData, mForthSelectedData);
        }
    }

    /**
     * position indexes the active level's list, which matches the rows shown as long as every list
     * change also goes through setDataArray. Tapping the item already picked returns at once.
     */
    @Override
    public void onItemClickListener(View view, int position) {
        switch (mAdapter.getType()) {
            case 1:
                // Compared by reference, so an equal but distinct CascadeItem counts as a new
                // pick.
                if (mFirstList.get(position) == mFirstSelectedData) {
                    return;
                }
                mFirstSelectedData = mFirstList.get(position);
                mAdapter.setFirstSelected(mFirstList.get(position));
                // Clears all deeper picks in the adapter and in the fields, so a new level-1 pick
                // never keeps lower picks made under the old one.
                mAdapter.setSecondSelected(null);
                mAdapter.setThirdSelected(null);
                mAdapter.setForthSelected(null);
                mSecondSelectedData = null;
                mThirdSelectedData = null;
                mForthSelectedData = null;
                mAdapter.notifyDataSetChanged();
                mFirstTextView.setText(mFirstSelectedData.name);
                // Moves to level 2 only when a callback exists to supply it and mCascadeNumber
                // allows it. Otherwise this pick is the last one and the adapter stays on level 1.
                // mSecondList is shown empty until setSecondList replaces it, so a tap never indexes
                // a list other than the one shown.
                if (mCascadeCallback != null && mCascadeNumber > 1) {
                    mFirstTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
                    mAdapter.setType(2);
                    // A new list object rather than clearing the old one, so a list handed in
                    // earlier by the caller is not emptied.
                    mSecondList = new ArrayList<>();
                    mAdapter.setDataArray(mSecondList);
                    totalDy = 0;
                    mRecyclerView.scrollToPosition(0);
                    // Passes the newly picked item; the callback may fill level 2 now or later
                    // through setSecondList.
                    mCascadeCallback.startChooseSecond(mFirstList.get(position));
                    mSecondTextView.setText("请选择");
                    mSecondTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
                    // Blanks the deeper tabs so onClick ignores them until those levels are
                    // reached again.
                    mThirdTextView.setText("");
                    mForthTextView.setText("");
                }
                break;
            case 2:
                if (mSecondList.get(position) == mSecondSelectedData) {
                    return;
                }
                mSecondSelectedData = mSecondList.get(position);
                mAdapter.setSecondSelected(mSecondList.get(position));
                mAdapter.setThirdSelected(null);
                mAdapter.setForthSelected(null);
                mThirdSelectedData = null;
                mForthSelectedData = null;
                mAdapter.notifyDataSetChanged();
                mSecondTextView.setText(mSecondSelectedData.name);
                // Same pattern one level down: level 3 is requested with both the level-1 pick and
                // the new level-2 pick.
                if (mCascadeCallback != null && mCascadeNumber > 2) {
                    mSecondTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
                    mAdapter.setType(3);
                    mThirdList = new ArrayList<>();
                    mAdapter.setDataArray(mThirdList);
                    totalDy = 0;
                    mRecyclerView.scrollToPosition(0);
                    // Passes both picks above level 3 so the callback can find the right items.
                    mCascadeCallback.startChooseThird(mFirstSelectedData, mSecondList.get(position));
                    mThirdTextView.setText("请选择");
                    mThirdTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
                    mForthTextView.setText("");
                }
                break;
            case 3:
                if (mThirdList.get(position) == mThirdSelectedData) {
                    return;
                }
                mThirdSelectedData = mThirdList.get(position);
                mAdapter.setThirdSelected(mThirdList.get(position));
                mAdapter.setForthSelected(null);
                mForthSelectedData = null;
                mAdapter.notifyDataSetChanged();
                mThirdTextView.setText(mThirdSelectedData.name);
                // Level 4 is requested only when mCascadeNumber is 4 or more.
                if (mCascadeCallback != null && mCascadeNumber > 3) {
                    mThirdTextView.setTextColor(getContext().getResources().getColor(R.color.text_black));
                    mAdapter.setType(4);
                    mForthList = new ArrayList<>();
                    mAdapter.setDataArray(mForthList);
                    totalDy = 0;
                    mRecyclerView.scrollToPosition(0);
                    // Passes all three picks above level 4.
                    mCascadeCallback.startChooseForth(mFirstSelectedData, mSecondSelectedData, mThirdList.get(position));
                    mForthTextView.setText("请选择");
                    mForthTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
                }
                break;
            case 4:
                // Last level: the pick is recorded and the tab stays orange, since there is no
                // further level to open.
                if (mForthList.get(position) == mForthSelectedData) {
                    return;
                }
                mForthSelectedData = mForthList.get(position);
                mAdapter.setForthSelected(mForthList.get(position));
                mAdapter.notifyDataSetChanged();
                mForthTextView.setText(mForthSelectedData.name);
                mForthTextView.setTextColor(getContext().getResources().getColor(R.color.orange));
                break;
        }
    }

}
