package app.support;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the media pages hand results back on.
 */
public class SchedulerProvider {
    private static final Scheduler MAIN = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    /** Runs work on the main thread, through its looper. */
    public static Scheduler mainThread() {
        return MAIN;
    }
}
