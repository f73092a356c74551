// Stand-in for the message container's event dispatcher: a component that bubbles an event up; true when taken.
package com.taobao.message.container.common.event;

public interface IEventDispatcher {
    boolean dispatch(BubbleEvent<?> event);
}
