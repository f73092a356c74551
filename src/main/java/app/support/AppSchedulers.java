package app.support;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class AppSchedulers {

    /**
     * Work off the main thread: requests and parsing.
     */
    public static Scheduler background() {
        return Schedulers.io();
    }
}
