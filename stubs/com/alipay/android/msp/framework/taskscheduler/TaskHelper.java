// Stand-in for the cashier SDK's task scheduler (com.alipay.android.msp.framework.taskscheduler.TaskHelper): runs each task on a worker thread.
package com.alipay.android.msp.framework.taskscheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskHelper {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
