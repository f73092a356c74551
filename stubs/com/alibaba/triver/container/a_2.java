// Stand-in for the mini-app engine (Triver, a host this build has not): the container's record of the mini-apps of
// the process (the task each runs in, which are shown) and its process warm-up. No mini-app process runs here.
package com.alibaba.triver.container;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 extends ContainerPreloader {

    private static final a_2 INSTANCE = new a_2();
    private static final Map<String, Integer> TASKS = new ConcurrentHashMap<>();
    private final Set<String> shown = ConcurrentHashMap.newKeySet();

    public static a_2 a() {
        return INSTANCE;
    }

    /** Records the task the app runs in. */
    public static void a(String appId, int taskId) {
        if (appId != null) {
            TASKS.put(appId, taskId);
        }
    }

    /** Forgets the app's task. */
    public static void d(String appId) {
        if (appId != null) {
            TASKS.remove(appId);
        }
    }

    /** Warms the mini-app process up after the delay (ms). */
    public void a(Context context, long delay) {
        preload(context, delay);
    }

    /** Marks the app shown or not. */
    public void a(String appId, boolean isShown) {
        if (appId == null) {
            return;
        }
        if (isShown) {
            shown.add(appId);
        } else {
            shown.remove(appId);
        }
    }

    public void a(String appId) {
        a(appId, true);
    }

    public void b(String appId) {
        a(appId, false);
    }

    /** A message for the mini-app processes; none runs here to take it. */
    public void a(Context context, Bundle processMessage) {
    }
}
