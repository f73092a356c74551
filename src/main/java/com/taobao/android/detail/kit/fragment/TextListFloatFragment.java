/*
 * Builds a float sheet's content from text alone. onCreateView calls queryData as soon as the base
 * class has found customContainer. queryData then stacks the title and each row's two texts in a
 * padded vertical list inside a ScrollView.
 */
package com.taobao.android.detail.kit.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A float sheet that lists rows of a title over its text (the rights and shop promotion sheets).
 */
public abstract class TextListFloatFragment extends FloatFragment {

    protected String title;

    /** The rows: each a title and its text (either may be empty). */
    protected abstract List<String[]> rows();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, parent, savedInstanceState);
        // This has to follow super.onCreateView, which sets customContainer; no loading view is
        // shown because the rows are already in memory.
        queryData();
        return root;
    }

    @Override
    public void queryData() {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // 12dp in pixels at the screen's density, e.g. 36 px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        list.setPadding(padding, padding, padding, padding);
        if (!TextUtils.isEmpty(title)) {
            list.addView(text(title, 16));
        }
        // Empty texts are left out, so a row with both texts empty adds nothing; each row needs at
        // least two entries.
        for (String[] row : rows()) {
            if (!TextUtils.isEmpty(row[0])) {
                list.addView(text(row[0], 14));
            }
            if (!TextUtils.isEmpty(row[1])) {
                list.addView(text(row[1], 12));
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        // Clears what an earlier call added, so a retry rebuilds the list rather than doubling it.
        customContainer.removeAllViews();
        customContainer.addView(scroll);
    }

    private TextView text(String text, int sizeDip) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDip);
        return view;
    }

    /** Rows of a title and its text. */
    protected static List<String[]> newRows() {
        return new ArrayList<>();
    }
}
