/*
 * Wires annotated public fields of a component to the event center. bindAnnotatedEvents reflects
 * over a target whose class carries ScanEvent and passes the value of each BindEvent field that is
 * not marked skip to a listener. bindClickEvents uses it to attach click listeners that post a
 * ComponentEvent whose event id is the annotation value.
 */
package com.taobao.android.purchase.protocol.event;

import android.content.Context;
import android.view.View;

import com.taobao.android.trade.event.EventCenter;

import java.lang.reflect.Field;

import app.support.BaseComponent2;

/**
 * 通过注解绑定组件中的事件
 */
public class EventBinder {

    /**
     * 获取组件类中的事件
     */
    public static void bindAnnotatedEvents(Object target, EventBindListener listener) {

        Class clazz = target.getClass();
        // A class without ScanEvent is left untouched, so none of its fields is scanned or bound.
        if (clazz.isAnnotationPresent(ScanEvent.class)) {
            // getFields returns only public fields, inherited ones included, so an annotated
            // non-public field is never seen.
            Field[] fields = clazz.getFields();
            for (Field field : fields) {
                BindEvent bindEvent = field.getAnnotation(BindEvent.class);
                if (bindEvent != null && !bindEvent.skip()) {
                    if (listener != null) {
                        try {
                            // A field that cannot be read is skipped and the remaining fields are
                            // still bound.
                            listener.onEventBind(bindEvent, field.get(target));
                        } catch (IllegalAccessException e) {
                            // ignore
                        }
                    }
                }
            }
        }

    }

    /**
     * 绑定组件中所有的点击事件
     */
    public static void bindClickEvents(final Context context, final BaseComponent2 component) {
        bindAnnotatedEvents(component, new EventBindListener<View>() {
            @Override
            public void onEventBind(BindEvent bindEvent, View v) {
                // Only CLICK gets a listener; every other event type reaches the empty default
                // case.
                switch (bindEvent.eventType()) {
                    case CLICK:
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // component.component is read at click time, so the event carries the
                                // current data. The annotation value becomes the event id.
                                EventCenter.getInstance(context).postEvent(new ComponentEvent(context, component.component, bindEvent.value()));
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
