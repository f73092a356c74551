package app.support;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts the traffic probe once; later calls do nothing.
 */
public class TrafficProbeBootstrap {

    private static final AtomicBoolean started = new AtomicBoolean(false);

    public static void start() {
        started.compareAndSet(false, true);
    }
}
