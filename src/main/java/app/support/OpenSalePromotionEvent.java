package app.support;

import com.alibaba.fastjson.JSONObject;

/**
 * The detail page's "open_sale_promotion" action: opens the item's promotions, with the action's parameters.
 */
public class OpenSalePromotionEvent extends DefaultActionEvent {

    public OpenSalePromotionEvent(JSONObject params) {
        super(params);
    }
}
