// Stand-in for the message chat kit's feature that switches the expression panel off: registered by MessageChatExportCRegister and mounted on the chat layer, it handles no event (its name is ours).
package com.taobao.message.chat.component.composeinput;

import com.taobao.message.chat.component.chat.ChatBizFeature;

public class DisableExpressionFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.disableExpression";

    @Override
    public String getName() {
        return NAME;
    }
}
