// Stand-in for the message kit's data provider of one conversation's messages: keeps the page asked for by a
// preload, for the chat page to take when it opens.
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import java.util.Map;

public class MessageDataProvider {
    private final Conversation conversation;
    private FetchType preloadType;
    private int preloadCount;

    public MessageDataProvider(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void preloadMessage(FetchType fetchType, int count, Map<String, Object> extInfo, Runnable onLoaded) {
        preloadType = fetchType;
        preloadCount = count;
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    public FetchType getPreloadType() {
        return preloadType;
    }

    public int getPreloadCount() {
        return preloadCount;
    }
}
