/*
 * Runs posted tasks one at a time, in submission order, on a single background thread created on
 * first use.
 */
package app.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {

    private static ExecutorService executor;

    public static void ensureExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Creates the executor if needed, so callers need no setup call before posting.
     */
    public static void post(Runnable runnable) {
        ensureExecutor();

        executor.execute(runnable);
    }
}
