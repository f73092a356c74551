package com.taobao.android.purchase.kit.view.adapter;

import com.taobao.wireless.trade.mbuy.sdk.co.biz.PromotionDetailData;

import java.util.List;

/**
 * The promotion panel's rows: a shop promotion's name and what it takes off.
 */
public class ShopPromotionDetailAdapter extends TwoLineAdapter<PromotionDetailData.PromotionDetail> {

    public ShopPromotionDetailAdapter(List<PromotionDetailData.PromotionDetail> details) {
        super(details);
    }

    @Override
    protected String getTitle(PromotionDetailData.PromotionDetail item) {
        return item.title;
    }

    @Override
    protected String getDetail(PromotionDetailData.PromotionDetail item) {
        return item.value;
    }
}
