package com.alibaba.android.cart.kit.core;

import android.view.View;

/**
 * Ties a view class, data class and matching holder type together; declares no methods.
 */
public interface ViewBinder<V extends View, C, T extends ComponentViewHolder<V, C>> {

}
