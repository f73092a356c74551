package tb;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the app's reactive chains run on.
 */
public class RxSchedulers {

    /** The scheduler for short work off the main thread. */
    public static Scheduler a() {
        return Schedulers.computation();
    }

    /** The background scheduler for network and disk work. */
    public static Scheduler b() {
        return Schedulers.io();
    }
}
