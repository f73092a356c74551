// Stand-in for the message SDK's conversation cache: the conversations known for one identity, by conversation code.
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationCacheManager {
    private static final Map<String, ConversationCacheManager> INSTANCES = new HashMap<>();
    private final Map<String, Conversation> conversations = new HashMap<>();

    public static synchronized ConversationCacheManager getInstance(String identifier) {
        ConversationCacheManager manager = INSTANCES.get(identifier);
        if (manager == null) {
            manager = new ConversationCacheManager();
            INSTANCES.put(identifier, manager);
        }
        return manager;
    }

    public synchronized Conversation getConversation(String conversationCode) {
        return conversations.get(conversationCode);
    }

    public synchronized List<Conversation> getConversations() {
        return new ArrayList<>(conversations.values());
    }

    public synchronized void putConversations(List<Conversation> list) {
        if (list == null) {
            return;
        }
        for (Conversation c : list) {
            if (c != null && c.getConversationCode() != null) {
                conversations.put(c.getConversationCode(), c);
            }
        }
    }
}
