package com.taobao.android.launcher.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Keeps the task built for each job name, so a job named in several stages uses one task.
 */
public class TaskCache<T, R> {

    private final Map<T, Callable<R>> tasks = new HashMap<T, Callable<R>>();

    public synchronized Callable<R> get(T name) {
        return tasks.get(name);
    }

    public synchronized void put(T name, Callable<R> task) {
        tasks.put(name, task);
    }
}
