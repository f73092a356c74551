package com.taobao.android.detail.kit.view.holder;

import android.content.Context;

/**
 * The kit's detail holder under the name the bottom-bar and desc holders take.
 */
public abstract class DescWeexController<T> extends DetailViewHolder<T> {

    public DescWeexController(Context context) {
        super(context);
    }
}
