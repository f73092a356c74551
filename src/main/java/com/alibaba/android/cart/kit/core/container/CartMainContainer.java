/*
 * Wraps the main cart component list behind either a ListView adapter or a RecyclerView adapter,
 * so ContainerManager can treat it like any other container. adapterType chooses the adapter for
 * setData, getData, getCount, getItemViewType and getAdapter. getItem and getView go to
 * listAdapter whenever it is non-null. notifyDataSetChanged refreshes the engine's adapter instead
 * of either wrapped one.
 */
package com.alibaba.android.cart.kit.core.container;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.cart.kit.core.CartAdapter2;
import com.alibaba.android.cart.kit.core.list.CartAdapter;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.List;

import app.support.CartRecyclerAdapter;

public class CartMainContainer extends BaseContainer implements CartAdapter2 {
    /**
     * 获取Tag
     */
    public static final String KEY = "Main_Container";
    private CartAdapter listAdapter;
    private CartRecyclerAdapter recyclerAdapter;

    /**
     * Chooses which of the two adapter fields the switch-based methods use.
     */
    public enum AdapterType {
        LISTVIEW,
        RECYCLERVIEW
    }

    private AdapterType adapterType;

    @Override
    public Object getAdapter() {
        switch (adapterType) {
            case LISTVIEW: {
                return listAdapter;
            }
            case RECYCLERVIEW: {
                return recyclerAdapter;
            }
        }
        return null;
    }

    @Override
    public void setData(List<Component> data) {
        // Only the adapter of the current type receives the data; the other adapter keeps whatever
        // it held before.
        switch (adapterType) {
            case LISTVIEW: {
                listAdapter.setData(data);
                break;
            }
            case RECYCLERVIEW: {
                recyclerAdapter.setData(data);
                break;
            }
        }
    }

    public List<Component> getData() {
        switch (adapterType) {
            case LISTVIEW: {
                return listAdapter.getData();
            }
            case RECYCLERVIEW: {
                return recyclerAdapter.getData();
            }
        }
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        // Does nothing when the engine or its adapter is null.
        if (engine != null && engine.getAdapter() != null) {
            engine.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int localPosition, int globalPosition) {
        if (listAdapter != null) {
            return listAdapter.getItem(localPosition);
        }
        return null;
    }

    @Override
    public long getItemId(int localPosition, int globalPosition) {
        if (listAdapter != null) {
            listAdapter.getItemId(localPosition);
        }
        // The id is always localPosition, following the position-as-id note in BaseContainer.
        return localPosition;
    }

    @Override
    public int getCount() {
        // The count comes from whichever adapter is active. ContainerManager uses it to place this
        // container's rows among the global positions.
        switch (adapterType) {
            case LISTVIEW: {
                return listAdapter.getCount();
            }
            case RECYCLERVIEW: {
                return recyclerAdapter.getItemCount();
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int localPosition, int globalPosition) {
        switch (adapterType) {
            case LISTVIEW: {
                return listAdapter.getItemViewType(localPosition);
            }
            case RECYCLERVIEW: {
                return recyclerAdapter.getItemViewType(localPosition);
            }
        }
        return 0;
    }

    @Override
    public View getView(int localPosition, View convertView, ViewGroup parent, int globalPosition) {
        // Views are produced only through listAdapter. The null returned when it is absent is
        // replaced by a blank View in ContainerListAdapterWrapper.
        if (listAdapter != null) {
            return listAdapter.getView(localPosition, convertView, parent);
        }
        return null;
    }
}
