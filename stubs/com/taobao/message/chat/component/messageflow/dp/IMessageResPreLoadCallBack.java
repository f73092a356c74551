// Stand-in for the message kit's preload callback: the messages once their resources are dealt with.
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public interface IMessageResPreLoadCallBack {
    void onComplete(List<Message> messages);
}
