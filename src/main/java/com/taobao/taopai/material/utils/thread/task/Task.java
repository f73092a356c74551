/*
 * Runs a unit of work once, on a background Executor or on the main thread, and hands its result
 * back on the main thread. execute moves the task from PENDING to RUNNING, wraps compute in a
 * Callable inside a TaskFuture, and sends it to an Executor or to the main-looper handler. The
 * Callable keeps compute's return in result and, whether or not compute threw, posts a TaskResult
 * to TaskHandler. The handler calls finish, which runs the callback and post hook unless the run
 * failed, then marks the task FINISHED. Each method first forwards to $ipChange.ipc$dispatch when
 * that field holds an IpChange, and then skips its own body.
 */
package com.taobao.taopai.material.utils.thread.task;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 所有耗时的任务入口
 */

public abstract class Task<Result> implements Runnable {
    public static transient volatile IpChange $ipChange;

    /**
     * Process.THREAD_PRIORITY_DEFAULT is 0; the Callable applies this value to whichever thread
     * runs the task.
     */
    public static final int DEFAULT_EXECUTE_PRIORITY = Process.THREAD_PRIORITY_DEFAULT;

    /**
     * Set on the running thread when the Callable begins; TaskFuture.done reads it to tell a task
     * that never ran from one whose result the Callable already posted.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    /**
     * Set only when compute throws; finish then skips the callback and the post hook.
     */
    private final AtomicBoolean failed = new AtomicBoolean();
    /**
     * 执行状态
     */
    private Status status = Status.PENDING;
    /**
     * Each task gets its own handler on the main looper, so finish and the callback run on the
     * main thread whatever thread computed the result.
     */
    private TaskHandler handler = new TaskHandler();
    private FutureTask<Result> future = null;
    /**
     * Written by run on the computing thread and read back in the Callable's finally block; stays
     * null if compute throws or never runs.
     */
    private Result result;
    private TaskCallback<Result> callback;
    /**
     * 自定义线程池
     */
    private Executor executor;
    /**
     * 执行优先级
     */
    private int priority = DEFAULT_EXECUTE_PRIORITY;
    /**
     * When true, execute posts the future to the main-thread handler instead of an Executor, so
     * compute itself also runs on the main thread.
     */
    private boolean postToMainThread = false;
    private Runnable preExecute = null;//hook
    /**
     * Runs on the main thread after the callback, and only when the run did not fail.
     */
    private Runnable postExecute = null;//hook

    /**
     * The static accessors below let the anonymous Callable, TaskFuture and TaskHandler reach this
     * task's private state; each setter returns the value it stored.
     */
    public static TaskCallback setCallback(Task task, TaskCallback callback) {
        IpChange change = Task.$ipChange;
        if (change instanceof IpChange) {
            return (TaskCallback) change.ipc$dispatch("a.(Lcom/taobao/taopai/material/utils/thread/task/Task;Lcom/taobao/taopai/material/utils/thread/task/b;)Lcom/taobao/taopai/material/utils/thread/task/b;", new Object[]{task, callback});
        }
        task.callback = callback;
        return callback;
    }

    public static void deliverResult(Task task, Object result) {
        IpChange change = Task.$ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("a.(Lcom/taobao/taopai/material/utils/thread/task/Task;Ljava/lang/Object;)V", new Object[]{task, result});
            return;
        }
        task.postResult(result);
    }

    public static boolean setPostToMainThread(Task task, boolean postToMainThread) {
        IpChange change = Task.$ipChange;
        if (change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("a.(Lcom/taobao/taopai/material/utils/thread/task/Task;Z)Z", new Object[]{task, postToMainThread});
        }
        task.postToMainThread = postToMainThread;
        return postToMainThread;
    }

    public static AtomicBoolean getStarted(Task task) {
        IpChange change = Task.$ipChange;
        if (change instanceof IpChange) {
            return (AtomicBoolean) change.ipc$dispatch("b.(Lcom/taobao/taopai/material/utils/thread/task/Task;)Ljava/util/concurrent/atomic/AtomicBoolean;", new Object[]{task});
        }
        return task.started;
    }

    public static void finishTask(Task task, Object result) {
        IpChange change = Task.$ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("b.(Lcom/taobao/taopai/material/utils/thread/task/Task;Ljava/lang/Object;)V", new Object[]{task, result});
            return;
        }
        task.finish(result);
    }

    public static int getPriority(Task task) {
        IpChange change = Task.$ipChange;
        if (change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("c.(Lcom/taobao/taopai/material/utils/thread/task/Task;)I", new Object[]{task})).intValue();
        }
        return task.priority;
    }

    public static AtomicBoolean getFailed(Task task) {
        IpChange change = Task.$ipChange;
        if (change instanceof IpChange) {
            return (AtomicBoolean) change.ipc$dispatch("d.(Lcom/taobao/taopai/material/utils/thread/task/Task;)Ljava/util/concurrent/atomic/AtomicBoolean;", new Object[]{task});
        }
        return task.failed;
    }

    public static Object getResult(Task task) {
        IpChange change = Task.$ipChange;
        if (change instanceof IpChange) {
            return change.ipc$dispatch("e.(Lcom/taobao/taopai/material/utils/thread/task/Task;)Ljava/lang/Object;", new Object[]{task});
        }
        return task.result;
    }

    /**
     * Pairs data with the task that produced it, so the handler can call finish on that task.
     */
    public static class TaskResult<Data> {
        public static transient volatile IpChange $ipChange;
        public final Task task;
        public final Data data;

        public TaskResult(Task task, Data data) {
            this.task = task;
            this.data = data;
        }
    }

    /**
     * 执行入口
     */
    public abstract Result compute();

    /**
     * Hands the task to the TaskScheduler singleton instead of starting it directly.
     */
    public final void schedule() {
        IpChange change = Task.$ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("b.()V", new Object[]{this});
        } else {
            TaskScheduler.getInstance().submit(this);
        }
    }

    /**
     * One call per task: a second call while RUNNING or after FINISHED throws
     * IllegalStateException. Options such as postToMainThread and executor must be set before this
     * call, since it reads them here.
     */
    public void execute() {
        IpChange change = Task.$ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("c.()V", new Object[]{this});
            return;
        }
        switch (status) {
            case PENDING:
                break;
            case RUNNING:
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
        }

        // Set before handing off, so a second execute fails even if no thread has picked up the
        // work yet.
        status = Status.RUNNING;

        // The pre-execute hook runs on the caller's thread, before any work is queued.
        if (preExecute != null) {
            preExecute.run();
        }
        Callable callable = new Callable<Result>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public Result call() {
                IpChange change = $ipChange;
                if (change instanceof IpChange) {
                    return (Result) change.ipc$dispatch("call.()Ljava/lang/Object;", new Object[]{this});
                } else {
                    // Marked before compute, so TaskFuture.done knows this Callable will post the
                    // result itself.
                    Task.getStarted(Task.this).set(true);
                    try {
                        Process.setThreadPriority(Task.getPriority(Task.this));
                        Task.this.run();
                        // Sends any Binder commands this thread has queued before the result is
                        // handed back.
                        Binder.flushPendingCommands();
                    } catch (Throwable error) {
                        // The error is logged and rethrown, so FutureTask records it as the
                        // future's exception; finish sees failed and skips the callback.
                        Task.getFailed(Task.this).set(true);
                        Log.e("ThreadTask", "run error " + error.getMessage());
                        throw error;
                    } finally {
                        // Runs on success and failure alike; after a throw it posts a null result,
                        // so finish still moves the task to FINISHED.
                        Task.deliverResult(Task.this, Task.getResult(Task.this));
                    }

                    return (Result) Task.getResult(Task.this);
                }
            }
        };
        // The TaskFuture wrapper also posts a result when the task is cancelled before its
        // Callable starts.
        future = new TaskFuture(this, callable);
        if (postToMainThread) {
            handler.post(future);
        } else {
            // With no executor set, TaskExecutors.DEFAULT_EXECUTOR is used and stored in the
            // field.
            if (executor == null) {
                executor = TaskExecutors.DEFAULT_EXECUTOR;
            }
            executor.execute(future);
        }
    }

    private void postResult(Result result) {
        IpChange change = Task.$ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("a.(Ljava/lang/Object;)V", new Object[]{this, result});
        } else {
            // Carries the result to the main looper; finish runs there when TaskHandler handles
            // MSG_POST_RESULT.
            handler.obtainMessage(TaskHandler.MSG_POST_RESULT, new TaskResult<Result>(this, result)).sendToTarget();
        }
    }

    private void finish(Result result) {
        IpChange change = Task.$ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("b.(Ljava/lang/Object;)V", new Object[]{this, result});
        } else {
            // Example: compute throws, so failed is true and result is null; the callback never
            // fires, yet status still becomes FINISHED.
            if (!failed.get()) {
                if (callback != null) {
                    callback.onResult(result);
                }
                if (postExecute != null) {
                    postExecute.run();
                }
            }
            status = Status.FINISHED;
        }
    }

    @Override
    public final void run() {
        IpChange change = Task.$ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("run.()V", new Object[]{this});
        } else {
            // Keeps compute's return in the field because Runnable.run returns nothing; the
            // Callable reads it afterwards.
            result = compute();
        }
    }

    /**
     * Wraps a Runnable as a Task whose compute returns null, so any callback receives null.
     */
    public static Task fromRunnable(Runnable runnable) {
        IpChange change = Task.$ipChange;
        return (Task) (change instanceof IpChange ? (Task) change.ipc$dispatch("a.(Ljava/lang/Runnable;)Lcom/taobao/taopai/material/utils/thread/task/Task;", new Object[]{runnable}) : new Task() {
            public static transient volatile IpChange $ipChange;

            @Override
            public Object compute() {
                IpChange change = $ipChange;
                if (change instanceof IpChange) {
                    return change.ipc$dispatch("a.()Ljava/lang/Object;", new Object[]{this});
                } else {
                    runnable.run();
                    return null;
                }
            }
        });
    }

    /**
     * Like fromRunnable, but returns a TaskBuilder around the wrapped task so the callback and
     * thread choice can be set.
     */
    public static TaskBuilder ofRunnable(Runnable runnable) {
        IpChange change = Task.$ipChange;
        return (TaskBuilder) (change instanceof IpChange ? (TaskBuilder) change.ipc$dispatch("b.(Ljava/lang/Runnable;)Lcom/taobao/taopai/material/utils/thread/task/Task$a;", new Object[]{runnable}) : new TaskBuilder(new Task() {
            public static transient volatile IpChange $ipChange;

            @Override
            public Object compute() {
                IpChange change = $ipChange;
                if (change instanceof IpChange) {
                    return change.ipc$dispatch("a.()Ljava/lang/Object;", new Object[]{this});
                } else {
                    runnable.run();
                    return null;
                }
            }
        }));
    }

    public static <T> TaskBuilder<T> builderOf(Task<T> task) {
        IpChange change = Task.$ipChange;
        return (TaskBuilder) (change instanceof IpChange ? (TaskBuilder) change.ipc$dispatch("a.(Lcom/taobao/taopai/material/utils/thread/task/Task;)Lcom/taobao/taopai/material/utils/thread/task/Task$a;", new Object[]{task}) : new TaskBuilder(task));
    }

    /**
     * Sets options on a task before it is executed and returns itself for chaining; getTask
     * returns the configured task.
     */
    public static final class TaskBuilder<T> {
        public static transient volatile IpChange $ipChange;
        private Task<T> task;

        private TaskBuilder(Task<T> task) {
            this.task = task;
        }

        public TaskBuilder setPostToMainThread(boolean postToMainThread) {
            IpChange change = TaskBuilder.$ipChange;
            if (change instanceof IpChange) {
                return (TaskBuilder) change.ipc$dispatch("a.(Z)Lcom/taobao/taopai/material/utils/thread/task/Task$a;", new Object[]{this, postToMainThread});
            } else {
                Task.setPostToMainThread(task, postToMainThread);
                return this;
            }
        }

        public TaskBuilder setCallback(TaskCallback<T> callback) {
            IpChange change = TaskBuilder.$ipChange;
            if (change instanceof IpChange) {
                return (TaskBuilder) change.ipc$dispatch("a.(Lcom/taobao/taopai/material/utils/thread/task/b;)Lcom/taobao/taopai/material/utils/thread/task/Task$a;", new Object[]{this, callback});
            } else {
                Task.setCallback(task, callback);
                return this;
            }
        }

        public Task getTask() {
            IpChange change = TaskBuilder.$ipChange;
            return (Task) (change instanceof IpChange ? (Task) change.ipc$dispatch("a.()Lcom/taobao/taopai/material/utils/thread/task/Task;", new Object[]{this}) : task);
        }
    }

    public static class TaskHandler extends Handler {
        public static transient volatile IpChange $ipChange;
        static final int MSG_POST_RESULT = 1;
        static final int MSG_PROGRESS = 2;

        /**
         * Bound to the main looper, so handleMessage runs on the main thread.
         */
        public TaskHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            IpChange change = TaskHandler.$ipChange;
            if (change instanceof IpChange) {
                change.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            } else {
                TaskResult result = (TaskResult) msg.obj;
                switch (msg.what) {
                    case MSG_POST_RESULT:
                        // Completes the task on the main thread with the data the worker posted.
                        Task.finishTask(result.task, result.data);
                        break;
                    case MSG_PROGRESS:
                        ((Integer) result.data).intValue();
                        break;
                }
            }
        }
    }

    public enum Status {
        PENDING, RUNNING, FINISHED;

        public static transient volatile IpChange $ipChange;
    }

}
