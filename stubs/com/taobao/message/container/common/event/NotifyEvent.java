// Stand-in for the message container's notify event: sent down from the page to its layers and their components.
package com.taobao.message.container.common.event;

public class NotifyEvent<T> extends Event<T> {

    public NotifyEvent(String name) {
        super(name);
    }

    public NotifyEvent(String name, T object) {
        super(name, object);
    }
}
