// Stand-in for the message SDK wrapper's ConversationIdentifier: the target, entity type and biz type a conversation is looked up by.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.Map;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

public class ConversationIdentifier {
    private Target target;
    private String entityType;
    private String bizType;
    private Map<String, Object> createContext;

    public ConversationIdentifier() {
    }

    public ConversationIdentifier(Target target, String bizType, String entityType) {
        this.target = target;
        this.bizType = bizType;
        this.entityType = entityType;
    }

    /** What the SDK needs to create the conversation when it does not exist yet. */
    public Map<String, Object> getCreateContext() {
        return createContext;
    }

    public void setCreateContext(Map<String, Object> createContext) {
        this.createContext = createContext;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
}
