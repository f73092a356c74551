package com.taobao.taopai.material.utils.thread.task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The pool that runs a task when none of its own is set.
 */
public class TaskExecutors {
    public static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
}
