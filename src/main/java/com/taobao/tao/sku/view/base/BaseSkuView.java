package com.taobao.tao.sku.view.base;

import android.view.View;

import com.taobao.tao.sku.view.SkuView;

/**
 * A part of the SKU panel: its view works through a presenter, and hands the panel's results
 * (buy, cart, finish) to the panel.
 */
public abstract class BaseSkuView<P> {

    protected P presenter;

    protected SkuView callback;

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public void setCallback(SkuView callback) {
        this.callback = callback;
    }

    public abstract View getRootView();
}
