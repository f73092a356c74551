/*
 * Kinds of resolve events passed to listeners through DnsEvent.
 */
package com.zenrelin.httpdns;

/**
 * 通知给监听者的解析事件类型
 */
public enum MessageType {
    DNSNONE,
    DNSFAIL,
    RESLOVERROR
}
