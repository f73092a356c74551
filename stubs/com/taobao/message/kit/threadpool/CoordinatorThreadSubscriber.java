// Stand-in for the message SDK's pool hook: told when a pooled task is made and when it is about to run.
package com.taobao.message.kit.threadpool;

public interface CoordinatorThreadSubscriber {
    void runnableInit(BaseRunnable runnable);

    void beforeExecute(BaseRunnable runnable);
}
