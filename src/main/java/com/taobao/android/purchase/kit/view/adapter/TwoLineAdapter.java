/*
 * Base adapter for panel rows that show a title and a detail text for each item; subclasses only
 * say how to get the two strings. It keeps its own copy of the items and inflates the shared panel
 * row layout, reusing a recycled row when one is given.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel's rows of a name and its detail.
 */
public abstract class TwoLineAdapter<T> extends BaseAdapter {

    private final List<T> items = new ArrayList<>();

    protected TwoLineAdapter(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /** Shows these items in place of the earlier ones. */
    protected void setItems(List<T> items) {
        // A null list throws at addAll after the old items are already cleared; no redraw is
        // requested here, so the caller must notify the adapter.
        this.items.clear();
        this.items.addAll(items);
    }

    protected abstract String getTitle(T item);

    protected abstract String getDetail(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.purchase_panel_row, null);
        }
        T item = items.get(position);
        ((TextView) convertView.findViewById(R.id.purchase_panel_row_title)).setText(getTitle(item));
        ((TextView) convertView.findViewById(R.id.purchase_panel_row_detail)).setText(getDetail(item));
        return convertView;
    }
}
