// Stand-in for the IM flex card renderer (wangxin inflater), a renderer this build has not: configures an inflater.
package com.taobao.wangxin.inflater.dynamic;

import android.content.Context;

import com.taobao.wangxin.inflater.data.adapter.IActionHandler;
import com.taobao.wangxin.inflater.data.adapter.IImageLoader;

public class DynamicInflaterBuilder {
    private final Context context;
    private IImageLoader imageLoader;
    private IActionHandler actionHandler;

    public DynamicInflaterBuilder(Context context) {
        this.context = context;
    }

    public DynamicInflaterBuilder setImageLoader(IImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public DynamicInflaterBuilder setActionHandler(IActionHandler actionHandler) {
        this.actionHandler = actionHandler;
        return this;
    }

    public DynamicInflater build() {
        return new DynamicInflater(context, imageLoader, actionHandler);
    }
}
