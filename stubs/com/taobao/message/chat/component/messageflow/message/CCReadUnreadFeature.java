// Stand-in for the message chat kit's feature that marks messages read: registered by MessageChatExportCRegister and mounted on the chat layer, it handles no event (its name is ours).
package com.taobao.message.chat.component.messageflow.message;

import com.taobao.message.chat.component.chat.ChatBizFeature;

public class CCReadUnreadFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.ccReadUnread";

    @Override
    public String getName() {
        return NAME;
    }
}
