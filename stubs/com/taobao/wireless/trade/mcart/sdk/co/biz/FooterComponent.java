// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): the cart's footer (totals): what is paid, the select-all
// box, the checked quantity, the cross-shop promotion rows and the submit and total titles.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import android.text.TextUtils;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.ArrayList;
import java.util.List;

public class FooterComponent extends Component {
    protected Pay pay;
    protected CheckAll checkAll;
    protected Quantity quantity;
    protected List<DynamicCrossShopPromotion> dynamicCrossShopPromotions;
    protected String submitTitle;
    protected String totalTitle;

    public Pay getPay() {
        return pay;
    }

    public CheckAll getCheckAll() {
        return checkAll;
    }

    public Quantity getQuantity() {
        return quantity;
    }

    public List<DynamicCrossShopPromotion> getDynamicCrossShopPromotions() {
        return dynamicCrossShopPromotions;
    }

    /** The submit button's title; 结算 when the cart gives none. */
    public String getDealtSubmitTitle() {
        return TextUtils.isEmpty(submitTitle) ? "结算" : submitTitle;
    }

    /** The total's label; 合计: when the cart gives none. */
    public String getDealtTotalTitle() {
        return TextUtils.isEmpty(totalTitle) ? "合计:" : totalTitle;
    }

    /** The select-all box: checking it with notify checks or unchecks every item it covers. */
    public static class CheckAll {
        protected boolean checked;
        protected final List<ItemComponent> items = new ArrayList<>();

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked, boolean notify) {
            this.checked = checked;
            if (notify) {
                for (ItemComponent item : items) {
                    item.setChecked(checked);
                }
            }
        }
    }

    /** How many items are checked. */
    public static class Quantity {
        protected int value;

        public int getValue() {
            return value;
        }
    }
}
