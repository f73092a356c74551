// Stand-in for the message SDK wrapper's Conversation: its identifier (target), content (name, last message) and view data.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.HashMap;
import java.util.Map;

public class Conversation implements java.io.Serializable {
    public static class ConversationIdentifier {
        private Target target;
        private String bizType;

        public Target getTarget() { return target; }
        public void setTarget(Target target) { this.target = target; }
        public String getBizType() { return bizType; }
        public void setBizType(String bizType) { this.bizType = bizType; }
    }

    public static class MessageSummary {
        private long sendTime;
        private String content;

        public long getSendTime() { return sendTime; }
        public void setSendTime(long sendTime) { this.sendTime = sendTime; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        // The conversation row reads the last message's code, type and send status
        private MsgCode code = new MsgCode("", ""); // an empty conversation's summary has an empty code
        private int msgType;
        private int status;
        public MsgCode getCode() { return code; }
        public void setCode(MsgCode code) { this.code = code; }
        public int getMsgType() { return msgType; }
        public int getStatus() { return status; }
    }

    public static class ConversationContent {
        private String conversationName;
        private MessageSummary lastMessageSummary = new MessageSummary();
        private int unReadNumber;

        public String getConversationName() { return conversationName; }
        public void setConversationName(String conversationName) { this.conversationName = conversationName; }
        public MessageSummary getLastMessageSummary() { return lastMessageSummary; }
        public void setLastMessageSummary(MessageSummary summary) { this.lastMessageSummary = summary; }
        public int getUnReadNumber() { return unReadNumber; }
        public void setUnReadNumber(int unReadNumber) { this.unReadNumber = unReadNumber; }
    }

    private String conversationCode;
    private int remindType;
    private ConversationIdentifier conversationIdentifier = new ConversationIdentifier();
    private ConversationContent conversationContent = new ConversationContent();
    private final Map<String, Object> viewMap = new HashMap<>();

    public String getConversationCode() { return conversationCode; }
    public void setConversationCode(String conversationCode) { this.conversationCode = conversationCode; }
    public int getRemindType() { return remindType; }
    public void setRemindType(int remindType) { this.remindType = remindType; }
    public ConversationIdentifier getConversationIdentifier() { return conversationIdentifier; }
    public void setConversationIdentifier(ConversationIdentifier identifier) { this.conversationIdentifier = identifier; }
    public ConversationContent getConversationContent() { return conversationContent; }
    public void setConversationContent(ConversationContent content) { this.conversationContent = content; }
    public Map<String, Object> getViewMap() { return viewMap; }

    // The channel a conversation comes from (imba, im_bc, im_cc) and the app's local marks
    private String channelType = "imba";
    private final Map<String, Object> ext = new HashMap<>();
    private final Map<String, Object> localExt = new HashMap<>();
    public String getChannelType() { return channelType; }
    public void setChannelType(String channelType) { this.channelType = channelType; }
    public Map<String, Object> getExt() { return ext; }
    public Map<String, Object> getLocalExt() { return localExt; }
    public void setLocalExtValue(String key, Object value) { localExt.put(key, value); }
}
