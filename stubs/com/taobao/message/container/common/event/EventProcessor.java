// Stand-in for the message container's event processor: a page's handler for the events its components raise and do
// not handle themselves (true: handled).
package com.taobao.message.container.common.event;

public class EventProcessor {
    public boolean handleEvent(BubbleEvent<?> event) {
        return false;
    }
}
