/*
 * Wires a DrawerLayout to the drawer menu included from drawer_menu. It installs a list adapter, a
 * title, rounded list clipping, and a drawer listener that fades a caller-supplied FrameLayout as
 * the drawer slides. Both views are held through weak references, and the ListView is cached after
 * its first lookup. Item calls pass through to the current adapter, and destroy removes the drawer
 * listener.
 */
package com.sunmi.widget.drawer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sunmi.widget.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class SunmiDrawerLayoutHelper<T> {


    private final WeakReference<DrawerLayout> weakDrawerLayout;
    private final WeakReference<FrameLayout> weakDrawerScim;
    AbsNavigationDrawerListAdapter adapter;
    private ListView listView;

    public SunmiDrawerLayoutHelper(@NonNull DrawerLayout mDrawerLayout, @NonNull FrameLayout drawerScim) {
        this.weakDrawerLayout = new WeakReference<>(mDrawerLayout);
        this.weakDrawerScim = new WeakReference<>(drawerScim);

        // Fails with a NullPointerException before any other setup when the drawer_menu layout was
        // not included.
        if (getDrawerLayout().findViewById(R.id.drawerPane) == null) {
            throw new NullPointerException(
                    " can't find R.id.drawerPane, did you add " +
                            " <include layout=\"@layout/drawer_menu\"/> " +
                            " in your root view ?");
        }

        // setAdapter(null) installs the default adapter and setTitle(null) hides the title, so a
        // new helper shows an empty list with no title.
        init();
        setAdapter(null);
        setTitle(null);

        // Tapping the drawer_menu_empty view closes the start-side drawer.
        getDrawerLayout().findViewById(R.id.drawer_menu_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDrawerLayout().closeDrawer(Gravity.START);
            }
        });
    }

    private ListView getDrawerList() {
        if (listView == null) {
            listView = getDrawerLayout().findViewById(R.id.drawer_list);
        }
        return listView;
    }

    private DrawerLayout getDrawerLayout() {
        return weakDrawerLayout.get();
    }

    private Context getContext() {
        return getDrawerLayout().getContext();
    }

    public void setAdapter(AbsNavigationDrawerListAdapter adapter) {
        // A null argument falls back to DefaultNavigationDrawerListAdapter, so adapter is never
        // null once the constructor has run.
        if (adapter == null) {
            this.adapter = new DefaultNavigationDrawerListAdapter(getContext());
        } else {
            this.adapter = adapter;
        }
        getDrawerList().setAdapter(this.adapter);
    }

    private void init() {

        getDrawerList().setClipToOutline(true);
        getDrawerList().setOutlineProvider(provider);
        getDrawerLayout().addDrawerListener(listener);
        // The built-in scrim is made transparent because the supplied FrameLayout takes its place
        // and is faded by onDrawerSlide.
        getDrawerLayout().setScrimColor(Color.TRANSPARENT);
    }

    ViewOutlineProvider provider = new ViewOutlineProvider() {

        @Override
        public void getOutline(View view, Outline outline) {

            // Corners are rounded with a fixed 20 px radius over the list's measured size.
            outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), 20);
        }
    };



    /**
     * Set when the drawer finishes closing, so the next state change, such as the start of the
     * next drag, replays the list's layout animation once and clears the flag.
     */
    boolean isclose;
    DrawerLayout.DrawerListener listener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // slideOffset runs from 0 when closed to 1 when open, so the scrim fades in step with
            // the drawer.
            weakDrawerScim.get().setAlpha(slideOffset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            isclose = true;
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            if (isclose) {

                getDrawerList().startLayoutAnimation();

                isclose = false;
            }
        }

    };


    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setClickPosition(int position) {
        getDrawerList().setItemChecked(position, true);
        getDrawerList().setSelection(position);
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        // Checks and selects the tapped row and refreshes the adapter before the caller's listener
        // runs, so the caller already sees the new checked state.
        getDrawerList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setClickPosition(position);
                notifyDataSetChanged();
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    public TextView getDrawerTitle() {
        return getDrawerLayout().findViewById(R.id.drawer_title);
    }




    public AbsNavigationDrawerListAdapter getAdapter() {
        return this.adapter;
    }


    public void addItem(T actionItem) {

        if (getAdapter() == null)
            return;

        // The adapter's own addItem drops invalid items silently, so this check turns that case
        // into a VerifyError whose message depends on whether the default adapter is in use.
        if (!getAdapter().verityData(actionItem)) {
            if (getAdapter() instanceof DefaultNavigationDrawerListAdapter)
                throw new VerifyError(
                        "illegal data bean in DefaultNavigationDrawerListAdapter,item bean must extends ActionItem");
            else
                throw new VerifyError(
                        "illegal data bean ，did you set the right data bean ?");
        }
        getAdapter().addItem(actionItem);

    }

    public void removeItem(int index) {

        getAdapter().removeItem(index);

    }

    /**
     * Replaces the list contents and, like removeItem and clear, goes straight to the adapter
     * without addItem's check.
     */
    public void addItems(List<T> actionItem) {

        getAdapter().addItems(actionItem);
    }

    public void clear() {
        getAdapter().clear();

    }


    public void setTitle(@Nullable CharSequence charSequence) {
        // Any non-null text, even an empty one, shows the title, and only null hides it.
        if (charSequence != null && charSequence.length() >= 0) {
            getDrawerTitle().setVisibility(View.VISIBLE);
            getDrawerTitle().setText(charSequence);
        } else {
            getDrawerTitle().setVisibility(View.GONE);

        }
    }


    public void destroy() {
        // Only the drawer listener is removed, and the item click listener and the adapter stay on
        // the list.
        getDrawerLayout().removeDrawerListener(listener);
    }
}
