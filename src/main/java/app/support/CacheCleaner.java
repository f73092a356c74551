/*
 * Starts, at most once per process, a background job that deletes cache folders left by other
 * processes. Calls must come from the main thread, which also keeps the unsynchronized flag
 * consistent.
 */
package app.support;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.business.ut.ErrorReporter;

import io.reactivex.Scheduler;

public class CacheCleaner {
    /**
     * Set on the first call and never reset, so every later call returns early.
     */
    private static boolean cleanupScheduled;

    public static void scheduleCacheCleanup(@NonNull Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new CalledFromWrongThreadException();
        }

        if (cleanupScheduled) {
            return;
        }

        cleanupScheduled = true;
        // Runs on the shared AsyncTask pool; completion does nothing and any error is only
        // reported.
        Scheduler scheduler = io.reactivex.schedulers.Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR);
        MediaCacheHelper.cleanupStaleCacheTask(context)
                .subscribeOn(scheduler)
                .subscribe(
                        () -> {},
                        (e) -> {
                            ErrorReporter.reportError(0, e);
                        });
    }
}
