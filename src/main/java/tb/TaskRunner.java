/*
 * Runs AsyncTask2 work one task at a time on a single daemon background thread named "ranger" and
 * brings the outcome back to the main looper. The value returned by doInBackground goes to
 * onResult, and any Throwable goes to onError. An error the task does not claim is logged with its
 * stack trace. There is only one worker thread, so tasks run in the order they were submitted, and
 * a slow task delays every task queued after it.
 */
package tb;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Ranger 的后台任务：依次在一个后台线程执行，结果或异常回到主线程
 */
public class TaskRunner {

    /**
     * One thread keeps tasks sequential. The daemon flag means this thread does not hold the JVM
     * open when it exits.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ranger");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * doInBackground 默认执行 run，run 默认执行 call
     */
    public static class AsyncTask2 {
        private final String taskName;

        public AsyncTask2(String taskName) {
            this.taskName = taskName;
        }

        /**
         * The chain doInBackground → run → call lets a subclass override whichever one it likes. A
         * task that overrides none of them yields null.
         */
        public Object doInBackground() throws Exception {
            return run();
        }

        public Object run() throws Exception {
            return call();
        }

        public Object call() throws Exception {
            return null;
        }

        public void onResult(Object result) {
        }

        /** 返回 true 表示已处理 */
        public boolean onError(Throwable e) {
            // Returning false makes TaskRunner.run log the error, and returning true suppresses
            // that log.
            return false;
        }

        @Override
        public String toString() {
            return taskName;
        }
    }

    public static void run(final AsyncTask2 task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The result and the throwable are both captured as finals and posted to MAIN,
                    // so onResult and onError always run on the main thread, in the order the
                    // tasks finished.
                    final Object result = task.doInBackground();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onResult(result);
                        }
                    });
                } catch (final Throwable t) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!task.onError(t)) {
                                com.taobao.ranger3.util.RangerLogger.error(task + ": " + IoUtils.getStackTrace(t));
                            }
                        }
                    });
                }
            }
        });
    }

    public static void execute(AsyncTask2 task) {
        run(task);
    }
}
