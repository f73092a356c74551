// Stand-in for the mini-app engine (Triver, a host this build has not): the scheduler that runs preload jobs at the
// points of a mini-app's life and keeps what they preloaded, by app id (-1: any app) and type. No engine reaches those
// points here; a dispatch runs the jobs registered for its point.
package com.alibaba.triver.kit.api.preload.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreloadScheduler {

    private static final PreloadScheduler instance = new PreloadScheduler();

    /** The user agent of the preloaded render, which the script worker starts with; null until one is known. */
    public static String a;

    private final Map<PointType, List<Class<? extends PreloadJob>>> jobs = new HashMap<>();
    private final Map<String, Object> results = new HashMap<>();

    public static PreloadScheduler getInstance() {
        return instance;
    }

    /** The scheduler as the keeper of preloaded results. */
    public static PreloadScheduler a() {
        return instance;
    }

    public synchronized void registerJob(PointType pointType, Class<? extends PreloadJob> job) {
        List<Class<? extends PreloadJob>> list = jobs.get(pointType);
        if (list == null) {
            list = new ArrayList<>();
            jobs.put(pointType, list);
        }
        list.add(job);
    }

    /** Runs the jobs registered for the point with its values, keeping each result for any app. */
    public void dispatch(PointType pointType, Map<String, Object> params) {
        List<Class<? extends PreloadJob>> list;
        synchronized (this) {
            list = jobs.containsKey(pointType) ? new ArrayList<>(jobs.get(pointType)) : new ArrayList<Class<? extends PreloadJob>>();
        }
        for (Class<? extends PreloadJob> job : list) {
            try {
                Object result = job.newInstance().preLoad(params, pointType);
                if (result != null) {
                    synchronized (this) {
                        results.put(key(-1, result.getClass()), result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The preloaded result of the type for the app, left in place; null when none. */
    public synchronized <T> T a(long appId, Class<T> type) {
        return type.cast(results.get(key(appId, type)));
    }

    /** The preloaded result of the type for the app, taken (a result is used once); null when none. */
    public synchronized <T> T b(long appId, Class<T> type) {
        return type.cast(results.remove(key(appId, type)));
    }

    private static String key(long appId, Class<?> type) {
        return appId + "/" + type.getName();
    }

    /** The points of a mini-app's life where jobs run. */
    public enum PointType {
        PROCESS_CREATE, PROCESS_DIED, CREATE_APP, CLOSE_APP, CREATE_ACTIVITY, AFTER_APP_INFO, AFTER_OPEN_PAGE, PRELOAD_RESOURCE
    }
}
