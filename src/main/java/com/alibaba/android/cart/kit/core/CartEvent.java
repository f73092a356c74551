/*
 * Event passed to the event center, created only through EventBuilder.of(id, engine), then
 * optional withParam and withExtra calls, then build(). The constructor takes the context from
 * engine.getActivity() and exposes the extras read-only. The engine's build methods create one per
 * section, with that section's data as the param.
 */
package com.alibaba.android.cart.kit.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.android.cart.kit.core.container.Container;
import com.taobao.android.trade.event.Event;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.support.CartEventNames;

/**
 * 简化事件对象,提供消息传递
 * <p/>
 * Event center使用的事件对象
 */
public class CartEvent implements Event {

    // 事件id
    private final int eventId;

    // 事件中所带的engine
    private final AbsCartEngine<? extends CartAdapter2, ? extends Container<?>> engine;

    // 事件所携带的参数
    private Object param;

    // 事件的环境,取自engine.getActivity()
    private final Context context;

    // 事件的额外参数
    private final Map<String, Object> extras;

    private CartEvent(int eventId, AbsCartEngine<? extends CartAdapter2, ? extends Container<?>> engine, Object param, Map<String, Object> extras) {
        this.eventId = eventId;
        this.engine = engine;
        // The context comes from the engine at construction, so a null engine fails here with
        // NullPointerException.
        this.context = engine.getActivity();
        this.param = param;
        // unmodifiableMap is a view over the builder's HashMap, not a copy, so extras added to the
        // same builder after build() also appear here. With no extras, an empty map is used.
        this.extras = Collections.unmodifiableMap(extras == null ? Collections.<String, Object>emptyMap() : extras);
    }

    @Override
    public int getEventId() {
        return eventId;
    }

    @Override
    public Object getParam() {
        return param;
    }


    /**
     * CartEvent的创建器
     */
    public static class EventBuilder {

        /**
         * The builder's constructor is private and of() always sets the id, so this default is
         * always overwritten.
         */
        private int eventId = CartEventNames.EVENT_INVALID;

        private AbsCartEngine<? extends CartAdapter2, ? extends Container<?>> engine;

        private Object param;

        private Map<String, Object> extras;

        private EventBuilder() {
            // do nothing
        }

        /**
         * 配置eventId
         *
         * @param eventId 事件id
         * @param engine  事件中携带的引擎
         */
        public static EventBuilder of(int eventId, @NonNull AbsCartEngine<? extends CartAdapter2, ? extends Container<?>> engine) {
            EventBuilder builder = new EventBuilder();
            builder.eventId = eventId;
            builder.engine = engine;
            return builder;
        }

        /**
         * 配置参数
         *
         * @param param 参数不能为空
         */
        public EventBuilder withParam(@NonNull Object param) {
            this.param = param;
            return this;
        }

        /**
         * 配置参数,存在时覆盖，不存在时插入
         * if contains the same key-value,then will update;if not contains ,will insert
         *
         * @param key
         * @param value
         */
        public EventBuilder withExtra(@NonNull String key, @NonNull Object value) {
            // The map is created on the first extra; a repeated key replaces the earlier value.
            if (extras == null) {
                extras = new HashMap<>();
            }
            extras.put(key, value);
            return this;
        }

        public CartEvent build() {
            return new CartEvent(eventId, engine, param, extras);
        }

    }
}
