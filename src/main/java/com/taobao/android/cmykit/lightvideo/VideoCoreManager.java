/*
 * Process-wide registry of VideoCore instances, each created on first request and never removed.
 * The key is a string rather than the object itself, so every requester of a given class gets the
 * same core. For instance, each LightVideo that passes a context of the same class receives the
 * same core.
 */
package com.taobao.android.cmykit.lightvideo;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import java.util.Map;

public class VideoCoreManager {

    // one VideoCore per simple class name of the requesting object
    private final Map<Object, VideoCore> cores = new ArrayMap<>();

    private VideoCoreManager() {

    }

    public static VideoCoreManager getInstance() {
        return InstanceHolder.instance;
    }

    @NonNull
    public VideoCore getVideoCore(Object obj) {
        // A null obj throws NullPointerException here.
        String clazzName = obj.getClass().getSimpleName();
        ensureCore(obj);
        return getInstance().cores.get(clazzName);
    }

    private void ensureCore(Object obj) {
        String clazzName = obj.getClass().getSimpleName();
        if (!cores.containsKey(clazzName)) {
            cores.put(clazzName, new VideoCore());
        }
    }

    private static class InstanceHolder {
        /**
         * The instance is created when InstanceHolder is first touched, which the JVM guarantees
         * happens only once.
         */
        private static final VideoCoreManager instance = new VideoCoreManager();
    }
}
