// Stand-in for the message SDK's event: a typed notice (type code, its name and its payload).
package com.taobao.message.kit.tools.event;

public class Event<T> {
    public String type;
    public T content;
    public String name;

    public Event(String type, T content) {
        this.type = type;
        this.content = content;
    }

    public static <T> Event<T> obtain(String type, String name, T content) {
        Event<T> event = new Event<>(type, content);
        event.name = name;
        return event;
    }
}
