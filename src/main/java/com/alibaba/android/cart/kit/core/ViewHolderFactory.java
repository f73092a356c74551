/*
 * Interface for a factory that builds views of VIEW_TYPE, tests whether a view or a holder fits
 * it, and binds DATA_TYPE data into a holder, reporting the outcome as a boolean.
 */
package com.alibaba.android.cart.kit.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * View构造工厂
 *
 * VIEW_TYPE:UI进行展示使用的View实现类
 * DATA_TYPE:这个UI当中需要进行展示的数据体类
 */
public interface ViewHolderFactory<VIEW_TYPE extends View, DATA_TYPE> {

    /**
     * parent may be null.
     */
    VIEW_TYPE createView(@Nullable ViewGroup parent);

    boolean isViewCompatible(@NonNull VIEW_TYPE view);

    /**
     * holder与viewHolderClass能否配适
     */
    boolean isHolderCompatible(ComponentViewHolder<VIEW_TYPE, DATA_TYPE> holder);

    /**
     * 进行ViewHolder的绑定操作
     */
    boolean bindHolder(ComponentViewHolder<VIEW_TYPE, DATA_TYPE> holder, DATA_TYPE data);
}
