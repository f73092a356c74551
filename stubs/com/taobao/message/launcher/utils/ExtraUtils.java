// Stand-in for the message launcher's extra helpers: the nick a conversation's peer is known by.
package com.taobao.message.launcher.utils;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class ExtraUtils {
    /** The peer's nick from the conversation's view data, else its name. */
    public static String getImPassNick(String identifier, Conversation conversation) {
        Object nick = conversation.getViewMap().get("nick");
        return nick instanceof String ? (String) nick : conversation.getConversationContent().getConversationName();
    }
}
