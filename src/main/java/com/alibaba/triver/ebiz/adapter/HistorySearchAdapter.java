/*
 * Shows each history keyword as a one-line row: the title is the keyword itself, and the null
 * subtitle makes TextListAdapter hide the second line.
 */
package com.alibaba.triver.ebiz.adapter;

import android.content.Context;

/**
 * The keywords searched before, newest first.
 */
public class HistorySearchAdapter extends TextListAdapter<String> {

    public interface OnHistoryItemClickListener {
        void onItemClick(String history, int pos);
    }

    private final OnHistoryItemClickListener listener;

    public HistorySearchAdapter(Context context, OnHistoryItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle(String item) {
        return item;
    }

    @Override
    protected CharSequence getSubtitle(String item) {
        return null;
    }

    @Override
    protected void onItemClick(String item, int position) {
        // With no listener set, a tap does nothing.
        if (listener != null) {
            listener.onItemClick(item, position);
        }
    }
}
