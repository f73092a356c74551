/*
 * What the colour picker page provides to ColorSelectPresenter: its Context, and handlers for
 * filter visibility changes, colour taps and title taps.
 */
package com.taobao.tao.sku.view.maccolor;

import android.content.Context;
import android.view.View;

import com.taobao.android.detail.datasdk.model.datamodel.node.SkuBaseNode;

/**
 * The colour picker page as its presenter drives it.
 */
public interface ColorSelectCallback {

    Context getContext();

    void handleColorFilterVisibilityChanged(boolean visible);

    void handleColorItemClick(View view, int position, SkuBaseNode.SkuPropertyValue stockPropertyValue);

    void handleTitleClick();
}
