// Stand-in for the message SDK's ccode lookup of one identity: the code of the conversation an identifier names,
// found among the account's conversations in the IM stand-in (none when it has no such conversation).
package com.taobao.message.datasdk.facade.util;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationIdentifierCcodeMemCache {
    private final String identifier;

    private ConversationIdentifierCcodeMemCache(String identifier) {
        this.identifier = identifier;
    }

    public static ConversationIdentifierCcodeMemCache getInstance(String identifier, String type) {
        return new ConversationIdentifierCcodeMemCache(identifier);
    }

    public void getCcode(ConversationIdentifier conversationIdentifier, DataCallback<String> callback) {
        callback.onData(getCcodes(Collections.singletonList(conversationIdentifier)).get(conversationIdentifier));
        callback.onComplete();
    }

    public void getCcodes(List<ConversationIdentifier> identifiers, DataCallback<Map<ConversationIdentifier, String>> callback) {
        callback.onData(getCcodes(identifiers));
        callback.onComplete();
    }

    private Map<ConversationIdentifier, String> getCcodes(List<ConversationIdentifier> identifiers) {
        Map<ConversationIdentifier, String> ccodes = new HashMap<>();
        for (ConversationIdentifier id : identifiers) {
            Conversation conversation = MessageSdkServices.getInstance(identifier).getConversationService().find(id);
            if (conversation != null) {
                ccodes.put(id, conversation.getConversationCode());
            }
        }
        return ccodes;
    }
}
