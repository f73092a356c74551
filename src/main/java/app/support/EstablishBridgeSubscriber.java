/*
 * Opens a web page by POST for a bridge component and registers that component with the purchase
 * page's presenter. The constructor fills purchaseDataProvider through Injector, so dispatch
 * relies on construction having run. handleEvent casts the event and forwards it to dispatch.
 */
package app.support;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.purchase.protocol.event.AbstractEventHandler;
import com.taobao.android.purchase.protocol.event.ComponentEvent;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.Injector;
import com.taobao.tao.purchase.inject.Provider;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.BridgeComponent;
import com.taobao.wireless.trade.mbuy.sdk.utils.LogUtil;

/**
 *
 * 跳转到h5页建立hybrid通道的事件分发
 *
 */
public class EstablishBridgeSubscriber extends AbstractEventHandler {

    @ExternalInject
    public Provider<PurchaseData> purchaseDataProvider;

    @Override
    public EventOutcome handleEvent(Event event) {
        return dispatch((ComponentEvent) event);
    }

    public EstablishBridgeSubscriber() {
        Injector.inject(this);
    }
    @Override
    public EventOutcome dispatch(ComponentEvent event) {
        LogUtil.log("EstablishBridgeSubscriber", "handleEvent");
        if (purchaseDataProvider.get() == null) {
            return EventOutcome.FAILURE;
        }
        // These casts assume a BridgeComponent and a purchase activity context. Any other types
        // throw ClassCastException.
        BridgeComponent component = (BridgeComponent) event.component;
        Context context = event.context;
        ((PurchaseCoreActivity)context).presenter.setBridgeComponent(component);
        String url = component.getUrl();
        if (TextUtils.isEmpty(url)) {
            return EventOutcome.FAILURE;
        }

        Bundle extras = new Bundle();
        // Component data goes out as the "data" form field of a POST body, URL-encoded; for
        // example {"a":1} becomes "data=%7B%22a%22%3A1%7D".
        extras.putString("postdata", "data=" + Uri.encode(component.getData().toJSONString()));
        extras.putBoolean("isPostUrl", true);
        purchaseDataProvider.get().openUrl(context, url, 2, extras);
        // Returns SUCCESS only when a page was opened. A missing provider or an empty URL returns
        // FAILURE.
        return EventOutcome.SUCCESS;

    }
}
