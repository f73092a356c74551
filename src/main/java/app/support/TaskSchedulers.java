package app.support;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers that tasks run on.
 */
public class TaskSchedulers {

    /**
     * Blocking work: requests and files.
     */
    public static Scheduler io() {
        return Schedulers.io();
    }
}
