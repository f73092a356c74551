// Stand-in for the message chat kit's feature that opens a merged-forward message: registered by MessageChatExportCRegister and mounted on the chat layer, it handles no event (its name is ours).
package com.taobao.message.chat.component.mergeforward;

import com.taobao.message.chat.component.chat.ChatBizFeature;

public class MergeForwardMsgClickFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.mergeForwardMsgClick";

    @Override
    public String getName() {
        return NAME;
    }
}
