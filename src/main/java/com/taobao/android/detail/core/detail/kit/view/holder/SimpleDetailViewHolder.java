package com.taobao.android.detail.core.detail.kit.view.holder;

import android.content.Context;

/**
 * A core detail holder that keeps the model it binds (model) for its listeners and styling.
 */
public abstract class SimpleDetailViewHolder<T> extends DetailViewHolder<T> {

    protected T model;

    public SimpleDetailViewHolder(Context hostContext) {
        super(hostContext);
    }

    /** Binds model to the holder's view and keeps it. */
    public void bind(T model) {
        this.model = model;
        bindData(model);
    }
}
