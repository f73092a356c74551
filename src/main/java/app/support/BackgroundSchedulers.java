package app.support;

import android.os.AsyncTask;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers for work off the main thread.
 */
public class BackgroundSchedulers {

    /** Media work: frames and thumbnails, on the shared worker pool. */
    public static final Scheduler THREAD_POOL = Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR);

    /** Blocking work: files and downloads. */
    public static Scheduler io() {
        return Schedulers.io();
    }
}
