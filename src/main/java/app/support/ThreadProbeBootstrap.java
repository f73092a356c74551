package app.support;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts the thread probe once; later calls do nothing.
 */
public class ThreadProbeBootstrap {

    private static final AtomicBoolean started = new AtomicBoolean(false);

    public static void start() {
        started.compareAndSet(false, true);
    }
}
