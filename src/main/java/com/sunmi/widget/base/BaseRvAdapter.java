/*
 * Generic RecyclerView adapter that inflates one layout for every data row and leaves filling each
 * row to the subclass's bindData. It can also show one footer view after the data. getItemCount
 * adds one for the footer, getItemViewType marks the last position as the footer, and
 * onCreateViewHolder either wraps the footer view or inflates layoutId. onBindViewHolder binds
 * only normal rows and forwards row clicks to the click listener that is set.
 */
package com.sunmi.widget.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 封装后的组合式适配器，减少adapter编写量
 *
 */
public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * May be null, which getItemCount treats as zero rows. The list is kept by reference, not
     * copied.
     */
    private List<T> dataArray;
    private Context context;
    protected LayoutInflater inflater;

    /**
     * 标记列表项布局的id
     */
    private int layoutId;

    /*
     * 尾部的View
     */
    private View footerView;
    /**
     * These ids only tell data rows apart from the footer in getItemViewType and
     * onCreateViewHolder.
     */
    private int TYPE_NORMAL = 1000;
    private int TYPE_FOOTER = 1001;

    public BaseRvAdapter(Context context, List<T> dataArray, int id) {
        this.context = context;
        this.dataArray = dataArray;
        this.layoutId = id;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 数据设置
     *
     * @param dataArray 新数据集
     */
    public void setDataArray(List<T> dataArray) {
        // Replaces the list and redraws every row, because there is no per-item diff.
        this.dataArray = dataArray;
        notifyDataSetChanged();
    }

    /**
     * 数据获取
     *
     * @return 数据集
     */
    public List<T> getDataArray() {
        return dataArray;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position. Example: 3 rows plus a footer gives a count of
        // 4, so position 3 is TYPE_FOOTER.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == TYPE_FOOTER) {
            // Wraps the same footerView instance that was supplied, so only one footer holder
            // exists.
            holder = new BaseViewHolder(footerView);
        } else {
            holder = new BaseViewHolder(inflater.inflate(layoutId, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // Footer positions skip bindData and get no click listener.
        if (getItemViewType(position) == TYPE_NORMAL) {
            bindData(holder, dataArray.get(position), position);
            // A new listener is attached on each bind and replaces the one left on a recycled
            // holder. It reports the position the holder was bound at.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so a listener set after binding still
                    // receives clicks.
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClickListener(holder.getRootView(), position);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so a footer alone still gives a count of 1.
        int count = (dataArray == null ? 0 : dataArray.size());
        if (footerView != null) {
            count++;
        }
        return count;
    }

    /**
     * 绑定数据与View
     */
    protected abstract void bindData(BaseViewHolder holder, T data, int position);


    /**
     * Protected so that subclasses can call the listener themselves.
     */
    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListner(OnItemClickListener onItemClickListner) {
        this.onItemClickListener = onItemClickListner;
    }

    protected OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListner(OnItemLongClickListener onItemLongClickListner) {
        this.onItemLongClickListener = onItemLongClickListner;
    }

    /**
     * 长按接口
     */
    public interface OnItemLongClickListener {
        void onItemLongClickListener(View v, int pos);
    }

    /**
     * 点击接口
     */
    public interface OnItemClickListener {
        void onItemClickListener(View v, int pos);
    }

    /**
     * add footView to list
     */
    public void addFooterView(View footerView) {
        // After the assignment the count includes the footer, so count − 1 is the footer's index.
        // Example: 5 rows gives a count of 6, and insertion is notified at 5.
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * remove footView from list
     */
    public void removeFooterView() {
        // This does nothing when no footer is set. Once it is cleared, the count no longer includes
        // it, so the count itself is the footer's old index.
        if (footerView != null) {
            footerView = null;
            notifyItemRemoved(getItemCount());
        }
    }

}
