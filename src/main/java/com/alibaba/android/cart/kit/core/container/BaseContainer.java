/*
 * Base for one section of the cart list. ContainerManager turns a global list position into a
 * local one and calls these methods with both values. Subclasses supply count, items, ids, view
 * types, views and the adapter they wrap.
 */
package com.alibaba.android.cart.kit.core.container;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.cart.kit.core.AbsCartEngine;

public abstract class BaseContainer {

    /**
     * 获取元素数量
     */
    public abstract int getCount();

    public abstract Object getItem(int localPosition, int globalPosition);

    /**
     * 如果从Adapter层面得到ID就是position，那么在Container层面完全没有问题
     */
    public abstract long getItemId(int localPosition, int globalPosition);

    /**
     * 全局offset的View Type
     */
    public abstract int getItemViewType(int localPosition, int globalPosition);

    /**
     * 根据局部位置获取View
     */
    public abstract View getView(int localPosition, View convertView, ViewGroup parent, int globalPosition);

    /**
     * <pre>
     * 获得用来提供服务的支持adapter
     * </pre>
     */
    public abstract Object getAdapter();

    /**
     * Defaults to true. ContainerManager counts a disabled container as zero rows.
     */
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Engine shared with subclasses; CartMainContainer uses it to notify the engine's adapter.
     */
    protected AbsCartEngine<?,? extends Object> engine;
}
