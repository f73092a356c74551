// Stand-in for the message chat kit's feature that offers to resend a failed message: registered by MessageChatExportCRegister and mounted on the chat layer, it handles no event (its name is ours).
package com.taobao.message.chat.component.messageflow.message;

import com.taobao.message.chat.component.chat.ChatBizFeature;

public class ResendDialogFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.resendDialog";

    @Override
    public String getName() {
        return NAME;
    }
}
