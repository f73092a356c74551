// Stand-in for the message SDK's message builder: a hint message of the conversation, kept in memory only.
package com.taobao.message.datasdk.facade.message;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.UUID;

public class NewMessageBuilder {
    public static Message createLastViewHintMessage(String text, long sendTime, String conversationCode) {
        Message message = new Message();
        String id = UUID.randomUUID().toString();
        message.setCode(new MsgCode(id, id));
        message.setConversationCode(conversationCode);
        message.setSendTime(sendTime);
        message.setSummary(text);
        message.getOriginalData().put("text", text);
        return message;
    }
}
