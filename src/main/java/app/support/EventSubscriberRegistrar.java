/*
 * Binds the four purchase-page subscribers to numeric event ids on the dispatcher for the given
 * context. Each call registers freshly built subscriber instances, and each subscriber runs its
 * injection when it is built.
 */
package app.support;

import android.content.Context;

import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventDispatcher;

/**
 * 
 * 事件订阅者订阅框体事件
 * 
 */
public class EventSubscriberRegistrar {

    public static void registerSubscribers(Context context) {
        EventDispatcher eventCenter = EventCenter.getDispatcher(context);
        //地址选择的事件注册
        eventCenter.register(1008,
                new SelectAddressSubscriber());
        eventCenter.register(1012,
                new EstablishBridgeSubscriber());
        eventCenter.register(1013,
                new AddressChangeSubscriber());
        eventCenter.register(1006,
                new ActivityLoadingSubscriber());
    }
}
