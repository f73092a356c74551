// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): where on an item a business icon is shown; the code keys the item's icon map.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

public enum BizIconType {
    ITEM_REGION("itemRegion");

    private final String code;

    BizIconType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
