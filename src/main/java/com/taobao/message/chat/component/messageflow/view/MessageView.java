/*
 * dispatch takes a BubbleEvent of any payload type and returns a boolean.
 */
package com.taobao.message.chat.component.messageflow.view;

import com.taobao.message.container.common.event.BubbleEvent;

/**
 * 消息流里的一种消息视图：卡片内的列表等由它向上派发事件
 */
public interface MessageView {
    boolean dispatch(BubbleEvent<?> event);
}
