/*
 * Holds a KeyedSetRegistry per instance and a static observer list. It defines
 * ApplicationObserver, whose four methods are bound by annotation to ON_START, ON_STOP, ON_RESUME
 * and ON_PAUSE; all four bodies are empty.
 */
package com.taobao.android.cmykit;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;

public class ProcessLifeCycle {

    private static final String TAG = ProcessLifeCycle.class.getSimpleName();

    private KeyedSetRegistry registry = new KeyedSetRegistry();

    /**
     * The list is static, so every ProcessLifeCycle instance shares it.
     */
    private static List<Object> observers = new ArrayList<>();

    public static class ApplicationObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void onForeground() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void onBackground() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        void onPause() {
        }

    }

}
