package com.taobao.android.detail.core.detail.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the core-version detail holders (the main, component and bottom-bar lists' holders): a
 * holder makes its view in the page's context and binds its model to it; the page's pause, destroy
 * and the holder's recycling reach it through the hooks.
 */
public abstract class DetailViewHolder<T> {

    protected Context hostContext;

    public DetailViewHolder(Context hostContext) {
        this.hostContext = hostContext;
    }

    protected abstract View createView(Context context, ViewGroup parent);

    protected abstract void bindData(T model);

    public void recycle() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
