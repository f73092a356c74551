/*
 * Wraps a task's Callable in a FutureTask and, on completion, posts the task's result only when
 * the Callable never began, since a started Callable posts it itself.
 */
package com.taobao.taopai.material.utils.thread.task;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class TaskFuture extends FutureTask {
    public static transient volatile IpChange $ipChange;
    final Task owner;

    public TaskFuture(Task owner, Callable callback) {
        super(callback);
        this.owner = owner;
    }

    @Override
    public void done() {
        IpChange change = TaskFuture.$ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("done.()V", new Object[]{this});
        } else {
            super.done();
            // 任务未开始就结束(如被取消)时，仍投递结果
            if (!Task.getStarted(owner).get()) {
                // Example: a task cancelled before any thread picks it up has started false and
                // result null, so its callback receives null on the main thread.
                Task.deliverResult(owner, Task.getResult(owner));
            }
        }
    }
}
