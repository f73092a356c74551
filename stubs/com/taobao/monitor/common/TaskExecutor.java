// Stand-in for the APM SDK's task executor: runs the APM set-up steps one after another on one
// background thread.
package com.taobao.monitor.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
