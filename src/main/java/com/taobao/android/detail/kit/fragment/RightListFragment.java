/*
 * Shows the item's rights in a text-list sheet. startFragment puts the title and the rights on a
 * new fragment, and rows turns each right into a title-over-description row.
 */
package com.taobao.android.detail.kit.fragment;

import android.support.v4.app.FragmentActivity;

import com.taobao.android.detail.sdk.model.node.RightsNode;

import java.util.List;

/** The item's rights (service terms) in a float sheet: each right's title over its description. */
public class RightListFragment extends TextListFloatFragment {

    private List<RightsNode.RightItem> items;

    public static void startFragment(FragmentActivity activity, String title, List<RightsNode.RightItem> items) {
        RightListFragment fragment = new RightListFragment();
        fragment.title = title;
        fragment.items = items;
        startFragment(activity, fragment);
    }

    @Override
    protected List<String[]> rows() {
        List<String[]> rows = newRows();
        // A null list gives no rows, so only the title shows.
        for (int i = 0; items != null && i < items.size(); i++) {
            rows.add(new String[]{items.get(i).title, items.get(i).desc});
        }
        return rows;
    }
}
