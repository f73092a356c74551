/*
 * Runtime field annotation naming the event id a component's view field fires, whether to skip
 * binding it, and the event type, click by default.
 */
package com.taobao.android.purchase.protocol.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记组件中触发事件的视图字段：value 为事件 id
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindEvent {

    int value();

    boolean skip() default false;

    EventType eventType() default EventType.CLICK;
}
