package app.support;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class MainThreadHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /** Drops the runnable if it is still waiting. */
    public static void cancel(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }

    /** Drops everything still waiting, when the page that posted it goes. */
    public static void release() {
        HANDLER.removeCallbacksAndMessages(null);
    }
}
