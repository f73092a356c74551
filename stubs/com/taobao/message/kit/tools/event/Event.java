// Stand-in for the message SDK's event: a typed notice (type code and its payload).
package com.taobao.message.kit.tools.event;

public class Event<T> {
    public String type;
    public T content;

    public Event(String type, T content) {
        this.type = type;
        this.content = content;
    }
}
