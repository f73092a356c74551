// Stand-in for the legacy buy SDK's component tag (com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag): the
// business kinds of a BIZ component, found by the tag the order data gives; UNKNOWN for any other tag.
package com.taobao.wireless.trade.mbuy.sdk.co;

public enum ComponentTag {
    ADDRESS("address"), DELIVERY_METHOD("deliveryMethod"), INVALID_GROUP("invalidGroup"), ORDER_INFO("orderInfo"),
    ORDER_GROUP("orderGroup"), ORDER_PAY("orderPay"), QUANTITY("quantity"), TERMS("terms"), TAX_INFO("taxInfo"),
    ACTIVITY("activity"), SHIP_DATE_PICKER("shipDatePicker"), COUPON("coupon"),
    SHOP_PROMOTION_DETAIL("shopPromotionDetail"), INSTALLMENT_TOGGLE("installmentToggle"),
    INSTALLMENT_PICKER("installmentPicker"), SERVICE_ADDRESS("serviceAddress"), TOWN_REMIND("townRemind"),
    CUN_TAO_SEC_DELIVERY("cuntaoSecDelivery"), OVERSEA_FEE_DESC("overseaFeeDesc"),
    SESAME_CREDIT_AGREEMENT("sesameCreditAgreement"), PRE_SELL_ADDRESS("preSellAddress"), FINAL_PAY("finalPay"),
    ITEM("item"), ITEM_INFO("itemInfo"), AGG_ITEM_INFO("aggItemInfo"), ITEM_PAY("itemPay"), AGG_ITEM_PAY("aggItemPay"),
    UNKNOWN("");

    private final String desc;

    ComponentTag(String desc) {
        this.desc = desc;
    }

    public static ComponentTag getComponentTagByDesc(String desc) {
        for (ComponentTag tag : values()) {
            if (tag.desc.equals(desc)) {
                return tag;
            }
        }
        return UNKNOWN;
    }
}
