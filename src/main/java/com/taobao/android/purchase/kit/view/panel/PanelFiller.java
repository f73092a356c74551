package com.taobao.android.purchase.kit.view.panel;

import android.view.View;

/**
 * What a purchase panel fills in: its content view, the data it shows, and the confirm that ends it.
 */
public interface PanelFiller<T> {

    View inflate();

    void fillData(T data);

    void confirm();
}
