// Stand-in for the beehive event bus subscriber (com.alipay.mobile.beehive.eventbus.IEventSubscriber).
package com.alipay.mobile.beehive.eventbus;

public interface IEventSubscriber {

    void onEvent(String eventType, Object params);
}
