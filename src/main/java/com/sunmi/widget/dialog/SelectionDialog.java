/*
 * Builds and runs a centred dialog that shows an optional title, a list of text options and up to
 * two buttons, for picking one option or several. A Builder copies its settings into a
 * SelectionParams holder, and the dialog constructor then runs initStyle for the window and
 * initView for the content, in that order. initView hands the list to SelectionAdapter, which
 * keeps the chosen positions in a set and redraws every row after each tap. The button callbacks
 * read that set through getSelected, while single-choice item taps are forwarded to a separate
 * callback with the tapped position.
 */
package com.sunmi.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunmi.widget.R;
import com.sunmi.widget.base.BaseRvAdapter;
import com.sunmi.widget.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 显示选项的对话框
 */
public class SelectionDialog extends Dialog {

    /**
     * Holds every display setting; read only while the constructor runs, and again later by the
     * button and item click callbacks.
     */
    private SelectionParams params;

    public final static int TYPE_SINGLE = 0x01; // 单选
    public final static int TYPE_MULTI = 0x02; // 多选

    public SelectionDialog(@NonNull Context context, SelectionParams params) {
        super(context);
        this.params = params;
        // initStyle must run first because requestWindowFeature has to be called before
        // setContentView, which initView calls at its end.
        initStyle();
        initView();
    }

    public SelectionDialog(@NonNull Context context, int themeResId, SelectionParams params) {
        super(context, themeResId);
        this.params = params;
        initStyle();
        initView();
    }

    public SelectionDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener, SelectionParams params) {
        super(context, cancelable, cancelListener);
        this.params = params;
        initStyle();
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_selection_ll, null);
        TextView titleTv = view.findViewById(R.id.dialog_selection_title_tv);
        final RecyclerView contentRv = view.findViewById(R.id.dialog_selection_list_rv);
        View line = view.findViewById(R.id.dialog_selection_event_line);
        final View topRvLine = view.findViewById(R.id.dialog_selection_list_top_line);
        LinearLayout bottomLl = view.findViewById(R.id.dialog_selection_event_ll);
        TextView negativeTv = view.findViewById(R.id.dialog_selection_negative_tv);
        TextView positiveTv = view.findViewById(R.id.dialog_selection_positive_tv);
        View dividerTv = view.findViewById(R.id.dialog_selection_line_vv);

        // With null params the method returns before setContentView, so the dialog gets no content
        // at all, though the window styling from initStyle still applies.
        if (params == null) {
            return;
        }
        if (!TextUtils.isEmpty(params.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(params.title.trim());
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (params.mContentList != null && !params.mContentList.isEmpty()) {
            int size = params.mContentList.size();
            contentRv.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentRv.getLayoutParams();
            // Fewer than five rows let the list wrap its content; five or more fix it at the
            // max-height dimension so it scrolls, e.g. 3 items wrap and 8 items are capped.
            lp.height = (size < 5) ? LinearLayout.LayoutParams.WRAP_CONTENT : getContext().getResources().getDimensionPixelSize(R.dimen.dialog_selection_max_height);
            contentRv.setLayoutParams(lp);
            bindRv(getContext(), contentRv, params.mode, params.mContentList);
            topRvLine.setVisibility(View.VISIBLE);
            contentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // canScrollVertically(-1) is false when the list is at its top, so the line
                    // above the list shows only while rows are scrolled out of view above.
                    if (!contentRv.canScrollVertically(-1)) {
                        topRvLine.setVisibility(View.GONE);
                    } else {
                        topRvLine.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            contentRv.setVisibility(View.GONE);
            topRvLine.setVisibility(View.GONE);
        }
        // The whole button bar and its separator line are hidden only when both button texts are
        // empty; otherwise each button is shown only if its own text is set.
        if (TextUtils.isEmpty(params.positiveText) && TextUtils.isEmpty(params.negativeText)) {
            bottomLl.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            bottomLl.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(params.negativeText)) {
                negativeTv.setVisibility(View.VISIBLE);
                negativeTv.setText(params.negativeText.trim());
            } else {
                negativeTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(params.positiveText)) {
                positiveTv.setVisibility(View.VISIBLE);
                positiveTv.setText(params.positiveText.trim());
            } else {
                positiveTv.setVisibility(View.GONE);
            }

            // The divider between the buttons appears only when both are shown.
            if (TextUtils.isEmpty(params.negativeText) || TextUtils.isEmpty(params.positiveText)) {
                dividerTv.setVisibility(View.GONE);
            } else {
                dividerTv.setVisibility(View.VISIBLE);
            }
        }

        negativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a button does not dismiss the dialog; the listener receives the dialog
                // and the selected positions, or null when nothing is selected or there is no
                // list.
                if (params.negativeListener != null) {
                    params.negativeListener.onClick(SelectionDialog.this, mAdapter != null ? mAdapter.getSelected() : null);
                }
            }
        });

        positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.positiveListener != null) {
                    params.positiveListener.onClick(SelectionDialog.this, mAdapter != null ? mAdapter.getSelected() : null);
                }
            }
        });
        setContentView(view);
    }

    /**
     * Assigned only in bindRv, so it stays null when the content list is null or empty; the field
     * initializer runs before the constructor body, so it cannot overwrite the adapter.
     */
    private SelectionAdapter mAdapter = null;

    private void initStyle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With the default dim amount of 0 no dim flag is added here; any positive value turns
        // dimming on at that strength.
        if (params != null && params.dimAmount > 0f) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setDimAmount(params.dimAmount);
        }
        // Taps outside the window never close the dialog; closing is left to the listeners or the
        // back key, according to cancelable.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_width);
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The default of -1 and any value of 0 or less leave the window animation untouched.
        if (params != null && params.mAnimation > 0) {
            window.setWindowAnimations(params.mAnimation);
        }
        // The attributes object is edited in place, and setAttributes applies the new gravity,
        // width and height to the window.
        window.setAttributes(wlp);

    }

    private void bindRv(Context context, RecyclerView recyclerView, int mode, ArrayList<String> data) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Single mode starts from params.index, whose default is 0, so the first row is checked
        // unless setSingleIndex chose another; every other mode value takes the multi branch with
        // multiIndex.
        if (mode == TYPE_SINGLE) {
            mAdapter = new SelectionAdapter(context, data,
                    R.layout.dialog_selection_item_ll, mode, params.index);
            mAdapter.setItemOnClickListener(new SelectionAdapter.ItemOnClickListener() {
                @Override
                public void onClick(int position) {
                    if (params.itemOnClickListener != null) {
                        // The tapped position reaches the caller as a one-element varargs array.
                        params.itemOnClickListener.onClick(SelectionDialog.this, position);
                    }
                }
            });
        } else {
            // A null multiIndex is passed as a null array, which filter turns into an empty
            // selection.
            mAdapter = new SelectionAdapter(context, data,
                    R.layout.dialog_selection_item_ll, mode, params.multiIndex);
        }
        recyclerView.setAdapter(mAdapter);
        recyclerView.scrollBy(0, 0);
    }

    /**
     * Plain holder filled by Builder.build; dimAmount is private but still readable and writable
     * from the enclosing dialog and Builder.
     */
    public static final class SelectionParams {
        public String title;
        public int mode = TYPE_SINGLE;
        public ArrayList<String> mContentList;
        public int mAnimation = -1;
        private float dimAmount = 0f;
        /**
         * Starting selection for single mode.
         */
        public int index;
        /**
         * Starting selections for multi mode.
         */
        public int[] multiIndex;

        public String positiveText;
        public DialogResultListener positiveListener;
        public String negativeText;
        public DialogResultListener negativeListener;
        public DialogResultListener itemOnClickListener;
    }

    /**
     * Collects settings through chained setters; nothing is checked until build creates the
     * dialog.
     */
    public static final class Builder {

        private String title;
        private int mode = TYPE_SINGLE;
        private ArrayList<String> mContentList;
        private int mAnimation = -1;
        private float dimAmount = 0f;
        /**
         * Defaults to 0, which preselects the first row in single mode.
         */
        public int index;
        public int[] multiIndex;

        private String positiveText;
        private DialogResultListener positiveListener;
        private String negativeText;
        private DialogResultListener negativeListener;
        private DialogResultListener itemOnClickListener;

        /**
         * 设置标题
         *
         * @param title 标题
         *
         * @return Builder
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 选择模式
         *
         * @param mode 选择模式，单选【SelectionDialog.TYPE_SINGLE】,多选【SelectionDialog.TYPE_MULTI】
         *
         * @return Builder
         */
        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * 设置弹窗动画
         *
         * @param mAnimation 弹窗动画ID
         *
         * @return Builder
         */
        public Builder setAnimation(int mAnimation) {
            this.mAnimation = mAnimation;
            return this;
        }

        /**
         * 遮罩透明度，默认为0
         *
         * @param mDim 0-1.0之间
         *
         * @return Builder
         */
        public Builder setDimAmount(float mDim) {
            this.dimAmount = mDim;
            return this;
        }

        /**
         * 多选模式下，默认选中下标
         *
         * @param index 下标
         *
         * @return Builder
         */
        public Builder setMultiIndex(int... index) {
            this.multiIndex = index;
            return this;
        }

        /**
         * 单选模式下，默认选中下标
         *
         * @param index 下标
         *
         * @return Builder
         */
        public Builder setSingleIndex(int index) {
            this.index = index;
            return this;
        }

        /**
         * 设置确定UI和回调
         *
         * @param positiveText     按钮名
         * @param positiveListener 回调
         *
         * @return Builder
         */
        public Builder setPositiveButton(String positiveText, DialogResultListener positiveListener) {
            this.positiveListener = positiveListener;
            this.positiveText = positiveText;
            return this;
        }

        /**
         * 设置取消UI和回调
         *
         * @param negativeText     按钮名
         * @param negativeListener 回调
         *
         * @return Builder
         */
        public Builder setNegativeButton(String negativeText, DialogResultListener negativeListener) {
            this.negativeListener = negativeListener;
            this.negativeText = negativeText;
            return this;
        }

        /**
         * 条目点击回调接口，单选模式可使用
         *
         * @param itemOnClickListener 回调
         *
         * @return Builder
         */
        public Builder setItemOnClickListener(DialogResultListener itemOnClickListener) {
            this.itemOnClickListener = itemOnClickListener;
            return this;
        }

        /**
         * 设置数据
         *
         * @param contentList 数据
         *
         * @return Builder
         */
        public Builder setContentList(ArrayList<String> contentList) {
            this.mContentList = contentList;
            return this;
        }

        /**
         * 生成弹窗
         *
         * @return SelectionDialog
         */
        public SelectionDialog build(Context context) {
            SelectionParams params = new SelectionParams();
            params.title = title;
            params.mode = mode;
            params.mAnimation = mAnimation;
            params.mContentList = mContentList;
            params.dimAmount = dimAmount;
            params.index = index;
            params.multiIndex = multiIndex;
            params.negativeListener = negativeListener;
            params.negativeText = negativeText;
            params.positiveListener = positiveListener;
            params.positiveText = positiveText;
            params.itemOnClickListener = itemOnClickListener;
            // The params object is shared by reference with the new dialog, and the content list
            // is passed without copying.
            return new SelectionDialog(context, params);
        }
    }

    public interface DialogResultListener {
        /**
         * For the buttons index is the result of getSelected, possibly null; for item taps it
         * holds the single tapped position.
         */
        void onClick(Dialog dialog, int... index);
    }

    /**
     * Draws each option row and tracks selected positions in selectIndex, rebuilding all rows
     * through notifyDataSetChanged after each change.
     */
    public static final class SelectionAdapter extends BaseRvAdapter<String> {

        private Set<Integer> selectIndex;
        private int mode;

        private Drawable multiUncheck = null;
        private Drawable multiChecked = null;
        private Drawable singleChecked = null;
        /**
         * Cached at construction and used to add the bottom spacer to the last row, so it does not
         * follow later changes to the list.
         */
        private int listSize;

        private ItemOnClickListener itemOnClickListener;

        /**
         * Construct with data
         */
        public SelectionAdapter(Context context, List<String> dataArray, int layoutId, int mode, int... index) {
            super(context, dataArray, layoutId);
            this.mode = mode;
            this.listSize = dataArray.size();
            // filter runs before any row is bound, so selectIndex is never null when a click
            // handler uses it.
            filter(dataArray.size(), mode, index);
            if (mode == TYPE_MULTI) {
                multiUncheck = context.getResources().getDrawable(R.drawable.multi_uncheck);
                multiChecked = context.getResources().getDrawable(R.drawable.multi_checked);
                // Bounds are set explicitly because setCompoundDrawables draws with the bounds as
                // given, and a drawable with empty bounds would not show.
                multiUncheck.setBounds(0, 0, multiUncheck.getMinimumWidth(), multiUncheck.getMinimumHeight());
                multiChecked.setBounds(0, 0, multiChecked.getMinimumWidth(), multiChecked.getMinimumHeight());
            } else {
                singleChecked = context.getResources().getDrawable(R.drawable.single_checked);
                singleChecked.setBounds(0, 0, singleChecked.getMinimumWidth(), singleChecked.getMinimumHeight());
            }
        }

        @Override
        protected void bindData(BaseViewHolder holder, String data, final int position) {
            TextView itemTv = holder.getView(R.id.dialog_selection_item_tv);
            LinearLayout bottomLl = holder.getView(R.id.dialog_selection_item_bottom);
            // Only the last row shows the bottom spacer, e.g. with 4 items only position 3.
            bottomLl.setVisibility(position == listSize - 1 ? View.VISIBLE : View.GONE);
            if (mode == TYPE_MULTI) {
                itemTv.setCompoundDrawablePadding(itemTv.getContext().getResources().getDimensionPixelSize(R.dimen.inner_padding));// 设置图片间隔
                // Multi mode puts a checked or unchecked box on the left of every row; single mode
                // below puts a check on the right of the selected row only.
                itemTv.setCompoundDrawables(selectIndex != null && selectIndex.contains(position) ? multiChecked : multiUncheck, null, null, null);
                // Selected rows take the highlight text colour and the others the normal one, in
                // both modes.
                itemTv.setTextColor(selectIndex != null && selectIndex.contains(position) ? Color.parseColor("#FFFF6000") : Color.parseColor("#FF333C4F"));
            } else {
                itemTv.setCompoundDrawables(null, null, selectIndex != null && selectIndex.contains(position) ? singleChecked : null, null);
                itemTv.setTextColor(selectIndex != null && selectIndex.contains(position) ? Color.parseColor("#FFFF6000") : Color.parseColor("#FF333C4F"));
            }
            // Null or empty data shows as blank text; other values are trimmed.
            itemTv.setText(TextUtils.isEmpty(data) ? "" : data.trim());
            itemTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == TYPE_MULTI) {
                        if (selectIndex.contains(position)) {
                            // Set has only remove(Object), so position is boxed and removed by
                            // value.
                            selectIndex.remove(position);
                        } else {
                            selectIndex.add(position);
                        }
                    } else {
                        // Clearing first keeps at most one selection in single mode; the listener
                        // fires on every tap, including a repeat tap on the already selected row.
                        selectIndex.clear();
                        selectIndex.add(position);
                        if (itemOnClickListener != null) {
                            itemOnClickListener.onClick(position);
                        }
                    }
                    // Every row is rebound so the old and new selection both redraw.
                    notifyDataSetChanged();
                }
            });
        }

        public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
            this.itemOnClickListener = itemOnClickListener;
        }

        /**
         * Keeps only the given positions below max, e.g. max 3 with {1, 5} gives {1}; with no
         * positions the set starts empty, sized for one item in single mode or for all items
         * otherwise.
         */
        private void filter(int max, int mode, int... index) {
            if (index != null && index.length > 0) {
                selectIndex = new HashSet<>(index.length);
                for (int i : index) {
                    if (i < max) {
                        selectIndex.add(i);
                    }
                }
            } else {
                if (mode == TYPE_SINGLE) {
                    selectIndex = new HashSet<>(1);
                } else {
                    selectIndex = new HashSet<>(max);
                }
            }
        }

        /**
         * Returns null rather than an empty array when nothing is selected, and the positions come
         * out in the set's iteration order, not in the order they were tapped.
         */
        public int[] getSelected() {
            if (selectIndex == null || selectIndex.isEmpty()) {
                return null;
            }
            int[] index = new int[selectIndex.size()];
            // Starts at -1 so the first increment writes slot 0.
            int i = -1;
            for (Integer ii : selectIndex) {
                if (ii != null) {
                    i += 1;
                    index[i] = ii;
                }
            }
            return index;
        }

        /**
         * Internal hook that bindRv uses to forward single-mode taps to the dialog's
         * DialogResultListener.
         */
        public interface ItemOnClickListener {
            void onClick(int position);
        }
    }
}
