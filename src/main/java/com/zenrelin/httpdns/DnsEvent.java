/*
 * Carries an event's source, type and timestamp. The type and the attached data can change after
 * creation; the time cannot.
 */
package com.zenrelin.httpdns;

import java.util.EventObject;

/**
 * 解析事件：类型、时间和附带的数据（出错的应答或异常信息）
 */
public class DnsEvent extends EventObject {

    private MessageType messageType;
    private final long time;
    /**
     * Stays null until setUserData is called, and readers must cast it to whatever the sender
     * attached.
     */
    private Object userData;

    public DnsEvent(Object source, MessageType messageType, long time) {
        super(source);
        this.messageType = messageType;
        this.time = time;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
