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
    protected ItemQuantity itemQuantity;
    protected Attach attach;
    protected List<ItemLogo> logos;
    protected String titleInCheckBox;
    protected String titleInCheckBoxColor;
    protected Object topList;
    protected Weight weight;
    protected boolean beforePaymentForPreSell;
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

    /** What the item costs now, as shown: the price with its currency symbol and unit, and a pre-sale's text after it. */
    public static class ItemPay {
        protected String nowTitle;
        protected String currencySymbol;
        protected String priceUnit;
        protected String nowTitleAppend;

        public String getNowTitle() {
            return nowTitle;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public String getNowTitleAppend() {
            return nowTitleAppend;
        }
    }

    public ItemQuantity getItemQuantity() {
        return itemQuantity;
    }

    /** Changes the quantity bought (the row's stepper). */
    public void setQuantity(int quantity) {
        if (itemQuantity != null) {
            itemQuantity.quantity = quantity;
        }
    }

    public Attach getAttach() {
        return attach;
    }

    public List<ItemLogo> getLogos() {
        return logos;
    }

    /** The text in place of the check box of an item that can't be bought, and its colour. */
    public String getTitleInCheckBox() {
        return titleInCheckBox;
    }

    public String getTitleInCheckBoxColor() {
        return titleInCheckBoxColor;
    }

    /** The campaign list the item is on, if any. */
    public Object getTopList() {
        return topList;
    }

    public Weight getWeight() {
        return weight;
    }

    /** A pre-sale item whose deposit isn't paid yet, which can't be checked. */
    public boolean isBeforePaymentForPreSell() {
        return beforePaymentForPreSell;
    }

    /** The item's weight, as shown. */
    public static class Weight {
        protected String title;

        public String getTitle() {
            return title;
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
