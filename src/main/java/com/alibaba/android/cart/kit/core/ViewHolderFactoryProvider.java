package com.alibaba.android.cart.kit.core;

import android.view.View;

/**
 * 根据ViewHolder的类型提供对应的ViewHolderFactory
 */
public interface ViewHolderFactoryProvider {
    <VIEW_TYPE extends View, DATA_TYPE> ViewHolderFactory<VIEW_TYPE, DATA_TYPE> getFactory(Class<? extends ComponentViewHolder<VIEW_TYPE, DATA_TYPE>> holderClass);
}
