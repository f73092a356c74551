package tb;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the record page's work on the main thread; clear() drops what is still waiting when the
 * page goes away.
 */
public class UiExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void clear() {
        HANDLER.removeCallbacksAndMessages(null);
    }
}
