// Stand-in for the message SDK's event listener.
package com.taobao.message.kit.tools.event;

public interface EventListener {
    void onEvent(Event<?> event);
}
