package com.alibaba.android.cart.kit.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Ties a view class, data class and matching holder type together, and makes the holder.
 */
public interface ViewBinder<V extends View, C, T extends ComponentViewHolder<V, C>> {

    T createViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends Object> cartEngine, @NonNull Class<? extends C> componentClass);
}
