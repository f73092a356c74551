// Stand-in for the message chat kit's feature that shows the message long-press menu of the menu plugins: registered by MessageChatExportCRegister and mounted on the chat layer, it handles no event (its name is ours).
package com.taobao.message.chat.component.messageflow.menuitem;

import com.taobao.message.chat.component.chat.ChatBizFeature;

public class MessageFlowMenuFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.messageFlowMenu";

    @Override
    public String getName() {
        return NAME;
    }
}
