// Stand-in for the message chat kit's feature that sends picked images: registered by MessageChatExportCRegister and mounted on the chat layer, it handles no event (its name is ours).
package com.taobao.message.chat.message.image;

import com.taobao.message.chat.component.chat.ChatBizFeature;

public class ImageSendFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.imageSend";

    @Override
    public String getName() {
        return NAME;
    }
}
