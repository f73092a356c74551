/*
 * Options for a new EventCenter, whose constructor takes the executor from here. By default every
 * config hands out one shared cached thread pool, created once with the class.
 */
package com.taobao.android.bifrost.event;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventCenterConfig {

    private static final ExecutorService cachedExecutor = Executors
            .newCachedThreadPool();

    boolean throwOnError = true;
    boolean logErrors = true;
    boolean logNoSubscriber = true;
    boolean sendNoSubscriberEvent = true;
    boolean checkMainThread = true;

    ExecutorService executor = cachedExecutor;

    EventCenterConfig() {
    }

}
