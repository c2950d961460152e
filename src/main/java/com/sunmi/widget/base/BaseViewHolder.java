/*
 * Lets adapters fetch a row's child views by id; an unknown id gives null, and a wrong target type
 * throws ClassCastException where the result is assigned.
 */
package com.sunmi.widget.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 通用的ViewHolder，按id取列表项中的子View
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) itemView.findViewById(id);
    }

    public View getRootView() {
        return itemView;
    }
}
