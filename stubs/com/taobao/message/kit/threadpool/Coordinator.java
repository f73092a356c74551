// Stand-in for the message SDK's task coordinator: background tasks go to its thread pool.
package com.taobao.message.kit.threadpool;

public class Coordinator {
    public static void doBackGroundTask(BaseRunnable runnable) {
        ThreadPoolManager.getInstance().doAsyncRun(runnable);
    }
}
