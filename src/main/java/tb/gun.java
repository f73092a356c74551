package tb;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers the app's reactive chains run on.
 */
public class gun {

    /** The background scheduler for network and disk work. */
    public static Scheduler b() {
        return Schedulers.io();
    }
}
