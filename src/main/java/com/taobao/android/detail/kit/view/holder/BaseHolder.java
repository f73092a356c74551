package com.taobao.android.detail.kit.view.holder;

import android.content.Context;

/**
 * The kit's holder base under the name the bottom-bar and widget holders take.
 */
public abstract class BaseHolder<T> extends DescWeexController<T> {

    public BaseHolder(Context context) {
        super(context);
    }
}
