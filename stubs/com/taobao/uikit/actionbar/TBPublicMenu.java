// Stand-in for the uikit TBPublicMenu: adds the shared public menu items to an activity's options menu and opens an item's nav URL.
package com.taobao.uikit.actionbar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.taobao.android.nav.Nav;

import java.util.ArrayList;
import java.util.List;

public class TBPublicMenu {
    private static final List<TBPublicMenuItem> sItems = new ArrayList<>();

    private final Activity mActivity;
    private int mIconColor;
    private boolean mShown = true;

    public TBPublicMenu(Activity activity) {
        mActivity = activity;
    }

    public static void init(List<TBPublicMenuItem> items) {
        synchronized (sItems) {
            sItems.clear();
            sItems.addAll(items);
        }
    }

    public void setActionViewIconColor(int color) {
        mIconColor = color;
    }

    public void togglePublicMenu(boolean show) {
        mShown = show;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public Menu onCreateOptionsMenu(MenuInflater inflater, Menu menu) {
        if (!mShown) {
            return menu;
        }
        synchronized (sItems) {
            for (final TBPublicMenuItem item : sItems) {
                MenuItem menuItem = menu.add(Menu.NONE, item.getId(), Menu.NONE, item.getTitle());
                menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem m) {
                        if (TextUtils.isEmpty(item.getNavUrl())) {
                            return false;
                        }
                        return Nav.from(mActivity).toUri(item.getNavUrl());
                    }
                });
            }
        }
        return menu;
    }

    /** The public menu opens from the page's own overflow button. */
    public void setCustomOverflow(final TBActionView overflow) {
        overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mActivity, overflow);
                onCreateOptionsMenu(popup.getMenuInflater(), popup.getMenu());
                popup.show();
            }
        });
    }

    public Menu onPrepareOptionsMenu(Menu menu) {
        return menu;
    }
}
