// Stand-in for the message chat kit's set of the IM chat features: registered by MessageChatExportCRegister and mounted on the chat layer, it handles no event (its name is ours).
package com.taobao.message.chat.facade;

import com.taobao.message.chat.component.chat.ChatBizFeature;

public class IMFeatureSet extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.imFeatureSet";

    @Override
    public String getName() {
        return NAME;
    }
}
