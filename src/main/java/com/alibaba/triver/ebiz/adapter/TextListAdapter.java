/*
 * Base adapter that keeps its items in its own list and draws each one with the platform's
 * two-line list item layout, so subclasses supply only the title, subtitle and click behaviour.
 * setData copies the given items rather than keeping the caller's list, and each call refreshes
 * the view.
 */
package com.alibaba.triver.ebiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the address chooser: each row a title and a line below it (hidden when empty); a tap on a row goes to
 * onItemClick.
 */
abstract class TextListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> data = new ArrayList<>();

    TextListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> items) {
        data.clear();
        // A null list just empties the adapter, which clearData relies on.
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        setData(null);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; both texts, the visibility and the click listener
        // are set again below, so no old item's values remain.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        final T item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getTitle(item));
        TextView second = row.findViewById(android.R.id.text2);
        CharSequence line = getSubtitle(item);
        second.setText(line);
        // Hiding an empty second line keeps one-line rows, such as history keywords, from leaving
        // a blank gap.
        second.setVisibility(line == null || line.length() == 0 ? View.GONE : View.VISIBLE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item, position);
            }
        });
        return row;
    }

    protected abstract CharSequence getTitle(T item);

    protected abstract CharSequence getSubtitle(T item);

    protected abstract void onItemClick(T item, int position);
}
