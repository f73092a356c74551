// Stand-in for the message chat kit's feature that handles the chat bar's events: registered by MessageChatExportCRegister and mounted on the chat layer, it handles no event (its name is ours).
package com.taobao.message.chat.component.chat;

public class TitleEventHandlerFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.titleEventHandler";

    @Override
    public String getName() {
        return NAME;
    }
}
