// Stand-in for the message SDK's pooled task.
package com.taobao.message.kit.threadpool;

public abstract class BaseRunnable implements Runnable {
    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
