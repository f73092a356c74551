package com.alibaba.android.cart.kit.core.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.android.cart.kit.R;
import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.ComponentViewHolder;
import com.alibaba.android.cart.kit.core.ViewHolderIndexer;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart's rows in a list view: each component gets the holder its kind is indexed to, kept on its
 * row's view for reuse.
 */
public class CartAdapter extends BaseAdapter {

    private final AbsCartEngine<?, ?> engine;
    private final ViewHolderIndexer indexer;
    private final List<Component> data = new ArrayList<>();

    public CartAdapter(AbsCartEngine<?, ?> engine) {
        this.engine = engine;
        this.indexer = engine.getService(ViewHolderIndexer.class);
    }

    public void setData(List<Component> components) {
        data.clear();
        if (components != null) {
            data.addAll(components);
        }
        notifyDataSetChanged();
    }

    public List<Component> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return indexer.getViewTypeFor(data.get(position).getClass());
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, indexer.getViewTypeCount());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComponentViewHolder<? extends View, ? extends Object> holder = convertView == null ? null
                : (ComponentViewHolder<? extends View, ? extends Object>) convertView.getTag(R.id.component_holder_key);
        if (holder == null) {
            holder = createHolder(getItemViewType(position), parent);
            convertView = holder.getView();
        }
        holder.bind(data.get(position));
        return convertView;
    }

    /** A holder of this kind with its view made, the view keeping the holder. */
    public ComponentViewHolder<? extends View, ? extends Object> createHolder(int viewType, ViewGroup parent) {
        ComponentViewHolder<? extends View, ? extends Object> holder = indexer.createViewHolder(viewType, engine, parent);
        holder.createView(parent).setTag(R.id.component_holder_key, holder);
        return holder;
    }
}
