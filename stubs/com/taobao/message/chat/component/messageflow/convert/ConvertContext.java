// Stand-in for the message chat kit's conversion context: the batch of messages being converted.
package com.taobao.message.chat.component.messageflow.convert;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public class ConvertContext {
    private final List<Message> messages;

    public ConvertContext(List<Message> messages) {
        this.messages = messages;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
