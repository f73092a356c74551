// Stand-in for the message container's bubble event: raised by a component, handed up through its parents until one handles it.
package com.taobao.message.container.common.event;

public class BubbleEvent<T> extends Event<T> {

    public BubbleEvent(String name) {
        super(name);
    }

    public BubbleEvent(String name, T object) {
        super(name, object);
    }

    public static <T> BubbleEvent<T> obtain(String name) {
        return new BubbleEvent<>(name);
    }

    public static <T> BubbleEvent<T> obtain(String name, T object) {
        return new BubbleEvent<>(name, object);
    }
}
