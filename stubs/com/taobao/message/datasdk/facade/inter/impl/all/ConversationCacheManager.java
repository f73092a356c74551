// Stand-in for the message SDK's conversation cache: the conversations known for one identity, by conversation code or by target and biz type.
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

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

    /** The cached conversation with the identifier's target id and biz type, or null. */
    public synchronized Conversation getConversation(ConversationIdentifier identifier) {
        for (Conversation c : conversations.values()) {
            Conversation.ConversationIdentifier own = c.getConversationIdentifier();
            if (own.getTarget() != null && own.getTarget().getTargetId().equals(identifier.getTarget().getTargetId())
                    && String.valueOf(own.getBizType()).equals(identifier.getBizType())) {
                return c;
            }
        }
        return null;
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
