// Stand-in for the message chat kit's row-holder maker of a message view: creates and binds the rows of its messages and handles their events.
package com.taobao.message.chat.component.messageflow.base;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.EventProcessor;

public interface IMessageViewHolder<H> {
    H onCreateViewHolder(Context context, ViewGroup parent, int viewType);

    void onBindViewHolder(MessageVO messageVO, H holder, int position);

    EventProcessor getEventProcessor();
}
