// Stand-in for the message SDK wrapper's Message: one chat message with sender, receiver, summary and raw data.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.HashMap;
import java.util.Map;

public class Message {
    private String conversationCode;
    private MsgCode code;
    private Target sender;
    private Target receiver;
    private long sendTime;
    private long sortTimeMicrosecond;
    private String summary;
    private Map<String, Object> originalData = new HashMap<>();
    private final Map<String, Object> viewMap = new HashMap<>();
    // The message's type (101 text, 107 file, …), send status, extension data and this device's own marks
    private int msgType = 101;
    private int status;
    private Map<String, Object> ext = new HashMap<>();
    private final Map<String, Object> localExt = new HashMap<>();

    public String getConversationCode() { return conversationCode; }
    public void setConversationCode(String conversationCode) { this.conversationCode = conversationCode; }
    public MsgCode getCode() { return code; }
    public void setCode(MsgCode code) { this.code = code; }
    public Target getSender() { return sender; }
    public void setSender(Target sender) { this.sender = sender; }
    public Target getReceiver() { return receiver; }
    public void setReceiver(Target receiver) { this.receiver = receiver; }
    public long getSendTime() { return sendTime; }
    /** The order of the message in its conversation, in microseconds: its send time unless set. */
    public long getSortTimeMicrosecond() { return sortTimeMicrosecond != 0 ? sortTimeMicrosecond : sendTime * 1000; }
    public void setSortTimeMicrosecond(long sortTimeMicrosecond) { this.sortTimeMicrosecond = sortTimeMicrosecond; }
    public void setSendTime(long sendTime) { this.sendTime = sendTime; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public Map<String, Object> getOriginalData() { return originalData; }
    public void setOriginalData(Map<String, Object> originalData) { this.originalData = originalData; }
    public Map<String, Object> getViewMap() { return viewMap; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public int getStatus() { return status; }
    public Map<String, Object> getExt() { return ext; }
    public void setExt(Map<String, Object> ext) { this.ext = ext; }
    public Map<String, Object> getLocalExt() { return localExt; }

    @Override
    public String toString() {
        return "Message{" + conversationCode + "," + summary + "}";
    }
}
