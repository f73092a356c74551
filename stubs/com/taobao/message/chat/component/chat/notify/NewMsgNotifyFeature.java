// Stand-in for the message chat kit's feature that tips new messages of other chats: registered by MessageChatExportCRegister and mounted on the chat layer, it handles no event (its name is ours).
package com.taobao.message.chat.component.chat.notify;

import com.taobao.message.chat.component.chat.ChatBizFeature;

public class NewMsgNotifyFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.newMsgNotify";

    @Override
    public String getName() {
        return NAME;
    }
}
