/*
 * Maps event ids to handler method names and hands that table to the component event binder
 * through a lazily created singleton. Callers run getInstance().register(), and repeat calls are
 * ignored.
 */
package com.taobao.android.cmykit.event;

import java.util.HashMap;

import app.support.ComponentEventBinder;

public class EventMethodRegistry {

    boolean initialized;
    /**
     * Filled once when the class loads; register passes this same map object to the binder.
     */
    public static HashMap<Integer, String> eventMethodNames = new HashMap<>();

    static {
        eventMethodNames.put(EventIds.EVENT_ID_CLICK_COMMENT_INPUT, "commentInput");
        eventMethodNames.put(EventIds.EVENT_ID_CLICK_COMMIT_COMMENT, "commitComment");
        eventMethodNames.put(EventIds.EVENT_ID_CLICK_MY_HOME_FEEDS_CLICK, "doMyHomeFeedsClick");
        eventMethodNames.put(EventIds.EVENT_ID_CLICK_MY_HOME_FEEDS_TAG, "doMyHomeFeedsTagClick");
        eventMethodNames.put(EventIds.EVENT_ID_COMMENT_LONG_PRESS, "commentMore");
    }


    /**
     * The holder class delays creating the singleton until getInstance is first called.
     */
    private static class InstanceHolder {
        private final static EventMethodRegistry instance = new EventMethodRegistry();
    }

    public static EventMethodRegistry getInstance() {
        return InstanceHolder.instance;
    }

    public void register() {
        if (!initialized) {
            ComponentEventBinder.registerEvents(eventMethodNames);
            initialized = true;
        }
    }
}
