// Stand-in for the message kit's provider of a conversation's message data provider (registered in GlobalContainer
// by the kit; none is registered here).
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public interface IMessageDpProvider {
    MessageDataProvider getMessageDataProvider(Conversation conversation);
}
