/*
 * Navigates from the activity to a fixed shop index page, adding the event's shop id and item id
 * as query parameters.
 */
package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.core.event.params.ShopParams;
import com.taobao.android.detail.core.utils.UrlUtils;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

public class ShopNavEventHandler implements Event2 {

    DetailCoreActivity activity;

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return openShop((ShopNavEvent) event);
    }

    public ShopNavEventHandler(DetailCoreActivity activity) {
        this.activity = activity;
    }

    public EventOutcome openShop(ShopNavEvent shopNavEvent) {
        ShopParams shopParams = shopNavEvent.params;
        String shopUrl = "https://shop.m.shopapp.example/shop/shop_index.htm";
        // The shop id is appended before the item id, so the query lists shop_id before item_id.
        // How values are encoded, and how a null id is treated, is up to UrlUtils.appendQuery.
        shopUrl = UrlUtils.appendQuery(shopUrl, "shop_id", shopParams.shopId);
        shopUrl = UrlUtils.appendQuery(shopUrl, "item_id", shopParams.itemId);
        NavHelper.navigate(activity, shopUrl);
        return EventResult.SUCCESS;
    }
}
