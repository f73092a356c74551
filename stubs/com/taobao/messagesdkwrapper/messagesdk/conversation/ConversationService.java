// Stand-in for the message SDK wrapper's conversation service: looks up, marks read and changes the remind setting of an account's conversations, answering on the main looper; a read or a message sent into a conversation is told to the event listeners of its channel as an update of it.
package com.taobao.messagesdkwrapper.messagesdk.conversation;

import android.os.Handler;
import android.os.Looper;

import com.taobao.message.datasdk.facade.inter.ConversationEventListenerWithDataCompose;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationService {
    private final List<Conversation> conversations;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The event listeners, each with the channel (imba, im_bc, im_cc) whose conversations it is told of. */
    private final Map<ConversationEventListenerWithDataCompose, String> listeners = new ConcurrentHashMap<>();

    public ConversationService(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    /** The conversations whose target id and biz type match one of the identifiers. */
    public void listConversationByIdentifiers(final List<ConversationIdentifier> identifiers, Map<String, Object> extra, final DataCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<Conversation> found = new ArrayList<>();
                for (ConversationIdentifier identifier : identifiers) {
                    Conversation conversation = find(identifier);
                    if (conversation != null) {
                        found.add(conversation);
                    }
                }
                callback.onData(found);
                callback.onComplete();
            }
        });
    }

    /** The conversation with this code, created for the target when the account has none yet (the SDK opens a chat before its first message). */
    public synchronized Conversation obtainConversation(String conversationCode, Target target, String bizType) {
        Conversation conversation = find(conversationCode);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setConversationCode(conversationCode);
            conversation.getConversationIdentifier().setTarget(target);
            conversation.getConversationIdentifier().setBizType(bizType);
            conversation.getConversationContent().setConversationName(target.getTargetId());
            composeProfile(conversation, target.getTargetId());
            conversations.add(conversation);
        }
        return conversation;
    }

    /** The peer's profile extras, composed into the conversation as the SDK does (its account id). */
    public static void composeProfile(Conversation conversation, String targetId) {
        java.util.Map<String, String> profileExt = new java.util.HashMap<>();
        profileExt.put("userId", targetId);
        conversation.getViewMap().put("profileExt", profileExt);
    }

    public void modifyConversationRemindSwtByCcode(final String conversationCode, final int remindType, final DataCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Conversation conversation = find(conversationCode);
                if (conversation == null) {
                    callback.onError("NOT_FOUND", conversationCode, null);
                    return;
                }
                conversation.setRemindType(remindType);
                callback.onData(Boolean.TRUE);
                callback.onComplete();
            }
        });
    }

    /** Clears the unread count of the conversation with this code or target id; false when there is none. */
    public boolean markRead(String codeOrTargetId) {
        for (Conversation conversation : conversations) {
            if (conversation.getConversationCode().equals(codeOrTargetId)
                    || conversation.getConversationIdentifier().getTarget().getTargetId().equals(codeOrTargetId)) {
                conversation.getConversationContent().setUnReadNumber(0);
                notifyUpdate(conversation);
                return true;
            }
        }
        return false;
    }

    public void addEventListener(String channelType, ConversationEventListenerWithDataCompose listener) {
        listeners.put(listener, channelType);
    }

    /** A message sent into its conversation becomes the conversation's last message. */
    public void onMessageSent(Message message) {
        Conversation conversation = find(message.getConversationCode());
        if (conversation != null) {
            Conversation.MessageSummary last = conversation.getConversationContent().getLastMessageSummary();
            last.setContent(message.getSummary());
            last.setSendTime(message.getSendTime());
            last.setCode(message.getCode());
            notifyUpdate(conversation);
        }
    }

    private void notifyUpdate(Conversation conversation) {
        for (Map.Entry<ConversationEventListenerWithDataCompose, String> listener : listeners.entrySet()) {
            if (listener.getValue().equals(conversation.getChannelType())) {
                listener.getKey().onConversationUpdate(Collections.singletonList(new NtfConversationUpdate(conversation)));
            }
        }
    }

    /** All the account's conversations. */
    public synchronized List<Conversation> listAll() {
        return new ArrayList<>(conversations);
    }

    /** The account's conversations of one channel (imba, im_bc, im_cc). */
    public List<Conversation> listConversations(String channelType) {
        List<Conversation> found = new ArrayList<>();
        for (Conversation conversation : conversations) {
            if (channelType.equals(conversation.getChannelType())) {
                found.add(conversation);
            }
        }
        return found;
    }

    /** Removes the conversation with this code for the rest of the run; false when there is none. */
    public boolean deleteConversation(String conversationCode) {
        return conversations.remove(find(conversationCode));
    }

    /**
     * The conversation whose target id and biz type the identifier names; an identifier with a target type and no
     * id (the adviser's links) names the account's first conversation of that type and biz type, the one the server
     * assigned it; null when there is none.
     */
    public synchronized Conversation find(ConversationIdentifier identifier) {
        Target target = identifier.getTarget();
        for (Conversation conversation : conversations) {
            Conversation.ConversationIdentifier own = conversation.getConversationIdentifier();
            if ((target.getTargetId() == null ? target.getTargetType().equals(own.getTarget().getTargetType())
                    : own.getTarget().getTargetId().equals(target.getTargetId()))
                    && own.getBizType().equals(identifier.getBizType())) {
                return conversation;
            }
        }
        return null;
    }

    public Conversation find(String conversationCode) {
        for (Conversation conversation : conversations) {
            if (conversation.getConversationCode().equals(conversationCode)) {
                return conversation;
            }
        }
        return null;
    }
}
