// Stand-in for the message SDK's model of a message being sent: its conversation, type, summary and raw data, the
// ext fields that travel with it and this device's own local data.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.HashMap;
import java.util.Map;

public class SendMessageModel {
    private String summary;
    private String conversationCode;
    private int msgType;
    private final Map<String, Object> originalData = new HashMap<>();
    private Map<String, Object> ext = new HashMap<>();
    private final Map<String, Object> localData = new HashMap<>();

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Map<String, Object> getOriginalData() {
        return originalData;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public Map<String, Object> getLocalData() {
        return localData;
    }
}
