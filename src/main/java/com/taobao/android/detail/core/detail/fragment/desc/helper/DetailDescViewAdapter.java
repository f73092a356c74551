/*
 * Forwards count, item and row-view requests to the DescRecycleEngine set on it; only getCount
 * copes with no engine being set.
 */
package com.taobao.android.detail.core.detail.fragment.desc.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.android.detail.core.detail.kit.view.holder.DescRecycleEngine;

/**
 * The description list's adapter: the rows of its engine's modules.
 */
public class DetailDescViewAdapter extends BaseAdapter {
    private DescRecycleEngine engine;

    public void setDescRecyleEngine(DescRecycleEngine engine) {
        this.engine = engine;
    }

    @Override
    public int getCount() {
        // With no engine the list has zero rows and asks for no item or view. getItem and getView
        // read the engine without a check, so they need setDescRecyleEngine first.
        return engine == null ? 0 : engine.getCount();
    }

    @Override
    public Object getItem(int position) {
        return engine.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return engine.getView(position, convertView, parent);
    }
}
