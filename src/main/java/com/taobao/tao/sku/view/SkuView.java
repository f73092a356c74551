package com.taobao.tao.sku.view;

import com.taobao.tao.sku.entity.dto.LargeImageDTO;
import com.taobao.tao.sku.entity.dto.NotifyActionModel;

/**
 * The SKU panel as its controller ({@link tb.SkuController}) drives it.
 */
public interface SkuView {

    void viewLargeImage(LargeImageDTO largeImageDTO);

    void naviToBuy();

    void naviToCart();

    void finishSku();

    void setArea(String name);

    void naviToRecommend();

    void onAction(NotifyActionModel actionModel);
}
