// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): an item in the cart, with its extra flags.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemComponent extends Component {
    protected ItemExtra itemExtra;
    protected boolean checked;
    protected boolean valid = true;
    protected boolean preBuyItem;
    protected boolean preSell;
    protected boolean skuInvalid;
    protected String itemId;
    protected String shopId;
    protected String title;
    protected String pic;
    protected String outerUrl;
    protected String skuInvalidMsg;
    protected String checkedBackgroundColor;
    protected boolean showCheckBox = true;
    protected Sku sku;
    protected ItemPay itemPay;
    protected Map<String, List<Icon>> bizIcon;
    protected final Map<String, Object> fields = new HashMap<>();

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        fields.put("checked", checked);
    }

    public Map<String, Object> getFields() {
        return fields;
    }

    public String getItemId() {
        return itemId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public String getSkuInvalidMsg() {
        return skuInvalidMsg;
    }

    public String getCheckedBackgroundColor() {
        return checkedBackgroundColor;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public Sku getSku() {
        return sku;
    }

    public ItemPay getItemPay() {
        return itemPay;
    }

    public Map<String, List<Icon>> getBizIcon() {
        return bizIcon;
    }

    /** The item's chosen SKU: its text and whether it may be changed. */
    public static class Sku {
        protected String title;
        protected String skuStatus;

        public String getTitle() {
            return title;
        }

        public String getSkuStatus() {
            return skuStatus;
        }
    }

    /** What the item costs now, as shown. */
    public static class ItemPay {
        protected String nowTitle;

        public String getNowTitle() {
            return nowTitle;
        }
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
