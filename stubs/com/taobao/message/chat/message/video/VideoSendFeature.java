// Stand-in for the message chat kit's feature that sends recorded videos: registered by MessageChatExportCRegister and mounted on the chat layer, it handles no event (its name is ours).
package com.taobao.message.chat.message.video;

import com.taobao.message.chat.component.chat.ChatBizFeature;

public class VideoSendFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.videoSend";

    @Override
    public String getName() {
        return NAME;
    }
}
