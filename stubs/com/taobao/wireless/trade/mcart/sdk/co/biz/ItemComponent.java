// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): an item in the cart, with its extra flags.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

public class ItemComponent extends Component {
    protected ItemExtra itemExtra;
    protected boolean checked;
    protected boolean valid = true;
    protected boolean preBuyItem;
    protected boolean preSell;
    protected boolean skuInvalid;

    public boolean isChecked() {
        return checked;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isPreBuyItem() {
        return preBuyItem;
    }

    public boolean isPreSell() {
        return preSell;
    }

    public boolean isSkuInvalid() {
        return skuInvalid;
    }

    public ItemExtra getItemExtra() {
        return itemExtra;
    }

    /** The item's extra flags: whether it is bought first. */
    public static class ItemExtra {
        protected boolean priorityBuy;

        public boolean isPriorityBuy() {
            return priorityBuy;
        }
    }
}
