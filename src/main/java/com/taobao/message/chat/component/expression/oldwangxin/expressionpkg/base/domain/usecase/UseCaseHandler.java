/*
 * Runs use cases and plain work on one background thread, in the order they are submitted, and
 * delivers each use case's callbacks on the main thread. Plain Runnables and use cases share the
 * same queue, so they never run at the same time. A use case's callback runs on the main thread
 * only after its executeUseCase has called it.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the expression screens' work off the main thread, one piece after another.
 */
public class UseCaseHandler {
    private static final UseCaseHandler INSTANCE = new UseCaseHandler();
    /**
     * A single worker thread, so if A is queued before B, B starts only after A's run returns.
     * Work that a use case hands off elsewhere does not hold the queue.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static UseCaseHandler getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable work) {
        executor.execute(work);
    }

    /** Runs the use case after the work queued before it; its callbacks come on the main thread. */
    public <Q, P> void execute(final UseCase<Q, P> useCase, final Q requestValues, int priority,
                               final UseCase.UseCaseCallback<P> callback) {
        // Bound to the main looper, whatever thread calls execute, so callers may touch views in
        // their callbacks.
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Wraps the caller's callback so that each of the six events is posted to the main
                // thread in the order the use case sends it. For example, onProgress then
                // onSuccess from DownloadUnzipExpressionPkg reach the caller in that order.
                useCase.run(requestValues, new UseCase.UseCaseCallback<P>() {
                    private void post(Runnable r) {
                        // Posting returns at once, so the worker thread does not wait for the UI
                        // to handle the event.
                        main.post(r);
                    }

                    @Override
                    public void onWaiting(final P response) {
                        post(new Runnable() { public void run() { callback.onWaiting(response); } });
                    }

                    @Override
                    public void onSuccess(final P response) {
                        post(new Runnable() { public void run() { callback.onSuccess(response); } });
                    }

                    @Override
                    public void onError(final P response) {
                        post(new Runnable() { public void run() { callback.onError(response); } });
                    }

                    @Override
                    public void onCancel(final P response) {
                        post(new Runnable() { public void run() { callback.onCancel(response); } });
                    }

                    @Override
                    public void onProgress(final P response) {
                        post(new Runnable() { public void run() { callback.onProgress(response); } });
                    }

                    @Override
                    public void onPaused(final P response) {
                        post(new Runnable() { public void run() { callback.onPaused(response); } });
                    }
                });
            }
        });
    }
}
