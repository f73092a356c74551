/*
 * Base list adapter that renders a list of Components through BaseComponent2 view holders. getView
 * creates a holder through getViewHolder only when no recycled view is offered, stores the holder
 * in the view's tag, and reads it back from the tag on recycled views. It binds the component at
 * that position on every call.
 */
package com.taobao.android.purchase.protocol.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

import java.util.List;

import app.support.BaseComponent2;

public abstract class PurchaseAbstractAdapter extends BaseAdapter {

    protected Context context;

    protected List<Component> components;

    public PurchaseAbstractAdapter(List<Component> components, Context c) {
        context = c;

        this.components = components;
    }

    /**
     * Leaves components null until setDataSource is called, and getCount reports 0 in that state.
     */
    public PurchaseAbstractAdapter(Context c) {
        this.context = c;
    }

    public void setDataSource(List<Component> components) {
        this.components = components;
    }

    @Override
    public Object getItem(int i) {
        return components.get(i);
    }

    @Override
    public int getCount() {
        if (components != null) {
            return components.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public abstract int getViewTypeCount();

    @Override
    public abstract int getItemViewType(int i);

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View itemView = convertView;
        BaseComponent2 viewHolder = null;
        // A recycled convertView comes from an item of the same view type, so getItemViewType must
        // separate positions whose holders differ, or the tag cast and bindData receive the wrong
        // holder.
        if (itemView == null) {
            viewHolder = getViewHolder(i);
            itemView = viewHolder.createView(null);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (BaseComponent2) itemView.getTag();
        }

        viewHolder.bindData(components.get(i));

        return itemView;
    }

    abstract public BaseComponent2 getViewHolder(int position);

}
