// Stand-in for the message chat kit's feature that recovers the chat after a sync downgrade: registered by MessageChatExportCRegister and mounted on the chat layer, it handles no event (its name is ours).
package com.taobao.message.chat.component.chat;

public class SyncDowngradeRecoveryFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.syncDowngradeRecovery";

    @Override
    public String getName() {
        return NAME;
    }
}
