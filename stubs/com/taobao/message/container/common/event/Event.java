// Stand-in for the message container's event: a name with its payload and plain arguments (bubble and notify events are both events).
package com.taobao.message.container.common.event;

import java.util.Map;

public class Event<T> {
    public String name;
    public T object;
    public Map<String, Object> data;
    public int intArg0;
    public int intArg1;
    public String strArg0;
    public boolean boolArg0;
    /** Where the event comes from (e.g. a component's own click event). */
    public String sourceId;

    public Event(String name) {
        this.name = name;
    }

    public Event(String name, T object) {
        this.name = name;
        this.object = object;
    }
}
