// Stand-in for the message container's notify event: sent down from the page to its layers and their components.
package com.taobao.message.container.common.event;

public class NotifyEvent<T> {
    public String name;
    public T object;
    public int intArg0;
    public int intArg1;
    public String strArg0;

    public NotifyEvent(String name) {
        this.name = name;
    }

    public NotifyEvent(String name, T object) {
        this.name = name;
        this.object = object;
    }
}
