/*
 * Thread checks and helpers for handlers and loopers, with fallbacks for older API levels. The
 * checkThread overloads reduce a Handler to its Looper and a Looper to its thread, then throw when
 * called from any other thread.
 */
package app.support;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.taobao.taopai.exception.CalledFromWrongThreadException;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ThreadUtils {

    public static boolean isOnHandlerThread(Handler handler) {
        return isOnLooperThread(handler.getLooper());
    }

    public static boolean isOnLooperThread(Looper looper) {

        // Looper.isCurrentThread exists from API 23; earlier versions compare the looper's thread
        // with the caller's.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            return looper.isCurrentThread();
        }
        else {
            return looper.getThread() == Thread.currentThread();
        }
    }

    public static void postAtUptime(Handler handler, Runnable message, Object token) {

        // Using the current uptime queues the message behind those already due, and the token lets
        // it be removed later with removeCallbacksAndMessages.
        handler.postAtTime(message, token, SystemClock.uptimeMillis());
    }

    public static void checkThread(Thread thread) throws CalledFromWrongThreadException {

        if (Thread.currentThread() != thread) {
            throw new CalledFromWrongThreadException(thread);
        }
    }

    public static void checkThread(Looper looper) throws CalledFromWrongThreadException {
        checkThread(looper.getThread());
    }

    public static void checkThread(Handler handler) throws CalledFromWrongThreadException {
        checkThread(handler.getLooper());
    }

    public static void quitSafely(HandlerThread thread) {

        if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
            thread.quitSafely();
        } else {
            // Before API 18 there is no quitSafely, so a quit is posted to the thread's own queue
            // and messages already queued run before it. getLooper returns null if the thread is
            // not alive, and otherwise waits until the looper is ready.
            Looper looper = thread.getLooper();

            if (null == looper) {
                Logger6.e("ThreadCompat", "thread is not alive: %s", thread.getName());
                return;
            }

            Handler handler = new Handler(looper);
            handler.post(() -> quitThread(thread));
        }
    }

    private static void quitThread(HandlerThread thread) {
        thread.quit();
    }
}
