// Stand-in for the message SDK wrapper's conversation update: which conversation, and the values to write into it.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.HashMap;
import java.util.Map;

public class ConversationUpdateWithCCode {
    private String conversationCode;
    private final Map<String, Object> dataValue = new HashMap<>();

    public String getConversationCode() { return conversationCode; }
    public void setConversationCode(String conversationCode) { this.conversationCode = conversationCode; }
    public Map<String, Object> getDataValue() { return dataValue; }

    public void setDataValue(String key, Object value) {
        dataValue.put(key, value);
    }
}
