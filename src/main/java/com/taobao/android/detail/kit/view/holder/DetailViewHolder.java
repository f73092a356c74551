package com.taobao.android.detail.kit.view.holder;

import android.content.Context;
import android.view.View;

/**
 * A detail holder (bottom-bar widgets and the like): it makes its view once and binds each model it
 * is given to that view.
 */
public abstract class DetailViewHolder<T> {

    protected Context context;
    protected T viewModel;
    protected View itemView;

    public DetailViewHolder(Context context) {
        this.context = context;
    }

    /** The holder's view, made on the first call. */
    public View createView(T model) {
        viewModel = model;
        if (itemView == null) {
            itemView = inflateView(context);
        }
        return itemView;
    }

    public void bindData(T model) {
        viewModel = model;
        bindModel(model);
    }

    public void release() {
    }

    /** The page's destroy, the list's recycling of the holder and its unbinding reach the holder here. */
    public void onDestroy() {
    }

    public void onRecycle() {
    }

    public void recycle() {
    }

    public void onUnbind() {
    }

    protected abstract View inflateView(Context context);

    protected abstract void bindModel(T model);
}
