/*
 * Shows each CascadeItem of one level of a cascade list in the item_area row layout and marks the
 * row that equals the selected item stored for that level. mType picks which of the four stored
 * selections bindData compares against. Callers set the type and the selections first, then
 * refresh the list, for example through setDataArray, which notifies the base adapter. Matching
 * uses CascadeItem.equals, and each bind resets the text color and icon, so recycled rows never
 * keep an old highlight.
 */
package com.sunmi.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sunmi.widget.R;
import com.sunmi.widget.base.BaseRvAdapter;
import com.sunmi.widget.base.BaseViewHolder;
import com.sunmi.widget.item.CascadeItem;

import java.util.List;

/**
 * 多级联动列表适配器
 *
 */

public class CascadeAdapter extends BaseRvAdapter<CascadeItem> {
    /**
     * Holds only the views of the row bound most recently; bindData looks them up again on every
     * call.
     */
    private ImageView mChosenImageView;

    private TextView mTextView;

    /**
     * One stored selection per level. Only the field that matches mType is read during binding, so
     * changing a selection redraws nothing until the adapter is refreshed.
     */
    private CascadeItem mFirstSelectedData;
    private CascadeItem mSecondSelectedData;
    private CascadeItem mThirdSelectedData;
    private CascadeItem mForthSelectedData;

    /**
     * Cases 1 to 4 are handled. Any other value matches no case, so bindData sets only the name
     * and the row keeps whatever color and icon state its recycled views had.
     */
    private int mType = 1; //自定义属性：标识列表类型，一级、二级、三级、四级

    private Context mContext;


    public CascadeAdapter(Context context, List<CascadeItem> dataArray) {
        super(context, dataArray, R.layout.item_area);
        mContext = context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, CascadeItem data, int position) {
        mTextView = holder.getView(R.id.tv_area);
        mChosenImageView = holder.getView(R.id.iv_chosen);
        // The base class passes dataArray.get(position) as data, so this reads the same element as
        // the data parameter.
        mTextView.setText(getDataArray().get(position).name);
        switch (mType) {
            case 1:
                // Both branches set the color and the icon visibility because holders are reused.
                // Example: with type 2 and mSecondSelectedData equal to the item at row 3, only
                // row 3 gets R.color.orange and a visible icon, and every other row is set back to
                // text_black with the icon GONE.
                if (mFirstSelectedData != null && getDataArray().get(position).equals(mFirstSelectedData)) {
                    mTextView.setTextColor(mContext.getResources().getColor(R.color.orange));
                    mChosenImageView.setVisibility(View.VISIBLE);
                } else {
                    mTextView.setTextColor(mContext.getResources().getColor(R.color.text_black));
                    mChosenImageView.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (mSecondSelectedData != null && getDataArray().get(position).equals(mSecondSelectedData)) {
                    mTextView.setTextColor(mContext.getResources().getColor(R.color.orange));
                    mChosenImageView.setVisibility(View.VISIBLE);
                } else {
                    mTextView.setTextColor(mContext.getResources().getColor(R.color.text_black));
                    mChosenImageView.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (mThirdSelectedData != null && getDataArray().get(position).equals(mThirdSelectedData)) {
                    mTextView.setTextColor(mContext.getResources().getColor(R.color.orange));
                    mChosenImageView.setVisibility(View.VISIBLE);
                } else {
                    mTextView.setTextColor(mContext.getResources().getColor(R.color.text_black));
                    mChosenImageView.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (mForthSelectedData != null && getDataArray().get(position).equals(mForthSelectedData)) {
                    mTextView.setTextColor(mContext.getResources().getColor(R.color.orange));
                    mChosenImageView.setVisibility(View.VISIBLE);
                } else {
                    mTextView.setTextColor(mContext.getResources().getColor(R.color.text_black));
                    mChosenImageView.setVisibility(View.GONE);
                }
                break;
        }
    }

    public int getType() {
        return mType;
    }

    /**
     * Stores the level only; the caller must refresh the list for rows to use it.
     */
    public void setType(int type) {
        mType = type;
    }

    public CascadeItem getFirstSelected() {
        return mFirstSelectedData;
    }

    /**
     * The setters keep the reference as given, with no copy and no redraw.
     */
    public void setFirstSelected(CascadeItem selectedProvince) {
        mFirstSelectedData = selectedProvince;
    }

    public CascadeItem getSecondSelected() {
        return mSecondSelectedData;
    }

    public void setSecondSelected(CascadeItem selectedCity) {
        mSecondSelectedData = selectedCity;
    }

    public CascadeItem getThirdSelected() {
        return mThirdSelectedData;
    }

    public void setThirdSelected(CascadeItem selectedCounty) {
        mThirdSelectedData = selectedCounty;
    }

    public CascadeItem getForthSelected() {
        return mForthSelectedData;
    }

    public void setForthSelected(CascadeItem selectedTown) {
        mForthSelectedData = selectedTown;
    }


}
