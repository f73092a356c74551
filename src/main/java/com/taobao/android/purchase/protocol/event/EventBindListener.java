package com.taobao.android.purchase.protocol.event;

/**
 * 扫描到一个 BindEvent 字段时回调，target 为字段的值
 */
public interface EventBindListener<T> {

    void onEventBind(BindEvent bindEvent, T target);
}
