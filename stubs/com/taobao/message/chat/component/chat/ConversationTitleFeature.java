// Stand-in for the message chat kit's feature that titles the chat from its conversation: registered by MessageChatExportCRegister and mounted on the chat layer, it handles no event (its name is ours).
package com.taobao.message.chat.component.chat;

public class ConversationTitleFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.conversationTitle";

    @Override
    public String getName() {
        return NAME;
    }
}
