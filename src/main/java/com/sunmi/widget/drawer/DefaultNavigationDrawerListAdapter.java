/*
 * Default drawer adapter that shows each ActionItem as one row with its title and icon, using the
 * drawer_list_item layout.
 */
package com.sunmi.widget.drawer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sunmi.widget.R;

public class DefaultNavigationDrawerListAdapter extends AbsNavigationDrawerListAdapter<ActionItem> {

    public DefaultNavigationDrawerListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int inflateItemLayoutRes() {
        return R.layout.drawer_list_item;
    }


    @Override
    protected void initItemViewContent(View view, int position) {
        TextView title = view.findViewById(R.id.action_title);
        ImageView icon = view.findViewById(R.id.action_icon);
        title.setText(getTitle(position));
        icon.setImageResource(actionItems.get(position).icon);
    }

    @Override
    protected boolean verityData(Object ob) {
        // Any ActionItem, including subclasses, passes; null fails instanceof and is rejected.
        if (ob instanceof ActionItem) {
            return true;
        }
        return false;
    }

    private String getTitle(int position) {
        return actionItems.get(position).title.isEmpty() ? "" : actionItems.get(position).title;
    }

}
