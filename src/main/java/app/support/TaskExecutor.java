package app.support;

import java.util.concurrent.Executor;

/**
 * Runs background work on one worker thread and hands results to the main thread.
 */
public interface TaskExecutor {

    Executor getMainExecutor();

    void executeOnWorker(Runnable runnable);

    Thread getWorkerThread();

    Executor getWorkerExecutor();
}
