// Stand-in for the message container's component extension (a feature): mounted on a component group, it sees the group's bubble events before the group does.
package com.taobao.message.container.common.component.support;

import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;

public interface IComponentExtension {
    void componentWillMount(AbsComponentGroup component);

    void componentWillUnmount();

    boolean intercept(BubbleEvent<?> event);

    boolean handleEvent(BubbleEvent<?> event);

    String getName();

    /** Milliseconds after its component mounts that the feature mounts. */
    long delayInitTime();

    /** A notify event passed down to the feature's group. */
    default void onReceive(NotifyEvent<?> event) {
    }
}
