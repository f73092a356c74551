package com.taobao.tao.sku.view.bottombar;

import tb.BottomBarModel;

/**
 * The SKU panel's bottom bar as its presenter drives it.
 */
public interface BottomBarCallback {

    void bindModel(BottomBarModel model);

    void navigateToBuy();

    void navigateToCart();

    void finishSku();

    void setInfoText(String text);

    void showMessage(String message);
}
