// Stand-in for the message container's event processor: a page's handler for the events its components raise and do
// not handle themselves (true: handled).
package com.taobao.message.container.common.event;

public class EventProcessor {
    private EventProcessor dispatchParent;

    public boolean handleEvent(BubbleEvent<?> event) {
        return false;
    }

    /** The processor this one's events go up to. */
    public void setDispatchParent(EventProcessor parent) {
        dispatchParent = parent;
    }

    /** Offers the event to the parents in turn, nearest first, until one handles it (true). */
    public boolean dispatch(BubbleEvent<?> event) {
        for (EventProcessor parent = dispatchParent; parent != null; parent = parent.dispatchParent) {
            if (parent.handleEvent(event)) {
                return true;
            }
        }
        return false;
    }
}
