// Stand-in for the message container's bubble event: raised by a component, handed up through its parents until one handles it.
package com.taobao.message.container.common.event;

import java.util.Map;

public class BubbleEvent<T> {
    public String name;
    public T object;
    public Map<String, Object> data;
    public int intArg0;
    public String strArg0;

    public BubbleEvent(String name) {
        this.name = name;
    }

    public BubbleEvent(String name, T object) {
        this.name = name;
        this.object = object;
    }
}
