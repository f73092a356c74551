/*
 * Base holder that, on bind, applies a model's positive minimum width to the item view; a null
 * model or a non-positive width leaves the current minimum unchanged.
 */
package com.taobao.android.detail.kit.view.holder.bottombar;

import android.content.Context;

import app.support.BottomBarViewModel;
import com.taobao.android.detail.kit.view.holder.BaseHolder;

/**
 * 设定最小宽度抽象基类
 */
public abstract class MinWidthHolder<T extends BottomBarViewModel> extends BaseHolder<T> {

    public MinWidthHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindModel(T model) {
        if (model != null && model.getMiniWidth() > 0) {
            itemView.setMinimumWidth(model.getMiniWidth());
        }
    }

}
