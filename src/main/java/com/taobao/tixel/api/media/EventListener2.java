package com.taobao.tixel.api.media;

/**
 * Event reporting mechanism.
 *
 * @param <T> The event source type.
 * @param <E> The event type.
 */
public interface EventListener2<T, E> {
    /**
     * Called when an event occurs.
     *
     * @param source The event source.
     * @param event The event object.
     */
    void onEvent(T source, E event);
}
