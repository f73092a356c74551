// Stand-in for the message chat kit's feature that builds the input from its dynamic config: registered by MessageChatExportCRegister and mounted on the chat layer, it handles no event (its name is ours).
package com.taobao.message.chat.component.composeinput.dynamic;

import com.taobao.message.chat.component.chat.ChatBizFeature;

public class DynamicInputFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.dynamicInput";

    @Override
    public String getName() {
        return NAME;
    }
}
