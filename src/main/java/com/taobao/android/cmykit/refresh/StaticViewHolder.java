package com.taobao.android.cmykit.refresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.support.TemplateHolder;

/**
 * Holder of a header or footer view; templateHolder, when set, tells a grid how wide the row is.
 */
public class StaticViewHolder extends RecyclerView.ViewHolder {
    public TemplateHolder templateHolder;

    public StaticViewHolder(View itemView) {
        super(itemView);
    }
}
