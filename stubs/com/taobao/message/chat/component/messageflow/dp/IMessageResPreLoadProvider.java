// Stand-in for the message kit's preloader of the resources a conversation's messages show (none is registered here).
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

public interface IMessageResPreLoadProvider {
    boolean isDowngrade();

    void syncDealMessageRes(Conversation conversation, Map<String, Object> extInfo, List<Message> messages,
                            IMessageResPreLoadCallBack callBack);

    void dealMessageRes(Conversation conversation, Map<String, Object> extInfo, List<Message> messages);
}
