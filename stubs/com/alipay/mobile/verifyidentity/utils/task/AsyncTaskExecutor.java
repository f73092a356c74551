// Stand-in for the verify-identity SDK's task runner (com.alipay.mobile.verifyidentity.utils.task.AsyncTaskExecutor): each named task on a worker thread.
package com.alipay.mobile.verifyidentity.utils.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskExecutor {

    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task, String name) {
        executor.execute(task);
    }
}
