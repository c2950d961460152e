/*
 * Base list adapter for a navigation drawer that keeps its items in a list and leaves the row
 * layout, row binding and item checks to subclasses. getView inflates the subclass layout only
 * when no recycled row is given, then has the subclass fill it. Each method that changes the list
 * then calls notifyDataSetChanged so the attached list redraws.
 */
package com.sunmi.widget.drawer;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsNavigationDrawerListAdapter<T> extends BaseAdapter {
    private Context mContext;
    protected List<T> actionItems = new ArrayList<>();

    public AbsNavigationDrawerListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself, so changes made through either reference are seen by the
     * other.
     */
    public AbsNavigationDrawerListAdapter(Context context, List<T> actionItems) {
        this.mContext = context;
        this.actionItems = actionItems;
    }

    @Override
    public int getCount() {
        return this.actionItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.actionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater =
                    (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout_* attributes on the layout's root are not applied.
            view = inflater.inflate(inflateItemLayoutRes(), null);
        }
        initItemViewContent(view, position);
        return view;
    }

    @LayoutRes
    protected abstract int inflateItemLayoutRes();

    protected abstract void initItemViewContent(View view, int position);

    protected abstract boolean verityData(Object ob);

    public void addItem(T item) {
        // Items the subclass rejects are dropped with no error and no refresh.
        if (!verityData(item)) {
            return;
        }
        actionItems.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        actionItems.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole contents instead of appending, and these items skip verityData.
     */
    public void addItems(List<T> actionItem) {
        clear();
        actionItems.addAll(actionItem);
        notifyDataSetChanged();
    }

    public void clear() {
        if (!actionItems.isEmpty()) {
            actionItems.clear();
        }
        notifyDataSetChanged();

    }
}
