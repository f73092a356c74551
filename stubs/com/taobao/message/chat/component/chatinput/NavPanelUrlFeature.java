// Stand-in for the message chat kit's feature that opens the input panel's URLs: registered by MessageChatExportCRegister and mounted on the chat layer, it handles no event (its name is ours).
package com.taobao.message.chat.component.chatinput;

import com.taobao.message.chat.component.chat.ChatBizFeature;

public class NavPanelUrlFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.navPanelUrl";

    @Override
    public String getName() {
        return NAME;
    }
}
