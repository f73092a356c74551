// Stand-in for the message SDK's conversation ext helper: the peer user's nick stored with a conversation.
package com.taobao.message.datasdk.facade.message.util;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class NewConversationExtUtil {
    public static String getUserNick(Conversation conversation) {
        Object nick = conversation.getViewMap().get("userNick");
        return nick instanceof String ? (String) nick : null;
    }
}
