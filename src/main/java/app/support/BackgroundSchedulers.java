package app.support;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers for work off the main thread.
 */
public class BackgroundSchedulers {

    /** Blocking work: files and downloads. */
    public static Scheduler io() {
        return Schedulers.io();
    }
}
