/*
 * Kinds of event a BindEvent field can bind; click is the only one.
 */
package com.taobao.android.purchase.protocol.event;

/**
 * BindEvent 绑定的事件类型
 */
public enum EventType {
    CLICK
}
