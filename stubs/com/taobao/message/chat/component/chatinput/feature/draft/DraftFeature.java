// Stand-in for the message chat kit's feature that keeps the input's draft: registered by MessageChatExportCRegister and mounted on the chat layer, it handles no event (its name is ours).
package com.taobao.message.chat.component.chatinput.feature.draft;

import com.taobao.message.chat.component.chat.ChatBizFeature;

public class DraftFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.draft";

    @Override
    public String getName() {
        return NAME;
    }
}
