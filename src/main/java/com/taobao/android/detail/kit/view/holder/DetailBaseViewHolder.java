package com.taobao.android.detail.kit.view.holder;

import android.content.Context;
import android.view.View;

/**
 * The kit's base of the system-button holders: a holder makes its view once in the page's context
 * (createView) and binds each model to it (bindData); the model bound last is GlContext.
 */
public abstract class DetailBaseViewHolder<T> {

    protected Context mContext;
    protected T GlContext;
    protected View mContentView;

    public DetailBaseViewHolder(Context context) {
        this.mContext = context;
    }

    /** The holder's view for model, made on the first call. */
    public View makeView(T model) {
        if (mContentView == null) {
            mContentView = createView(mContext);
        }
        bind(model);
        return mContentView;
    }

    /** Binds model to the holder's view. */
    public void bind(T model) {
        GlContext = model;
        bindData(model);
    }

    /** The page is gone: the holder lets go of its views. */
    public void onDestroy() {
        mContentView = null;
    }

    protected abstract View createView(Context context);

    protected abstract void bindData(T model);
}
