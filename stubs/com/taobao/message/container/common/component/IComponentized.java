// Stand-in for the message container's mark of a component the container can create by name.
package com.taobao.message.container.common.component;

public interface IComponentized {
    android.view.View getUIView();

    void onReceive(com.taobao.message.container.common.event.NotifyEvent<?> event);
}
