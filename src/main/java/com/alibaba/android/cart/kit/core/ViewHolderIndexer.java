/*
 * Maps a component class to an integer view type and creates a holder for a given type. INVALID
 * (-1) marks a missing type.
 */
package com.alibaba.android.cart.kit.core;

import android.view.View;
import android.view.ViewGroup;

public interface ViewHolderIndexer {
    /**
     * -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so a ListView will not recycle views reported
     * with this type.
     */
    int INVALID = -1;

    /**
     * <pre>
     * 获取元素支持的view的数量
     * 对于AdapterView的viewType的支持应当保证不出现交集
     * </pre>
     */
    public int getViewTypeCount();

    /**
     * 根据组件类型获取对应的viewType
     */
    public int getViewTypeFor(Class<? extends Object> component);

    /**
     * 根据View类型创建ViewHolder
     */
    public ComponentViewHolder<? extends View, ? extends Object> createViewHolder(int viewType, AbsCartEngine<?,? extends Object> engine, ViewGroup parent);
}
