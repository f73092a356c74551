package com.taobao.android.detail.core.detail.kit.view.holder.desc;

import android.content.Context;

import com.taobao.android.detail.core.detail.kit.view.holder.DetailViewHolder;

/**
 * A holder of the description list: a detail holder that the desc factories make, and that stands
 * in the main list where no main factory takes a desc model.
 */
public abstract class DescViewHolder<T> extends DetailViewHolder<T> {

    public DescViewHolder(Context hostContext) {
        super(hostContext);
    }
}
