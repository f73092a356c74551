/*
 * Logs a warning naming the calling stack frame whenever called on the Android main thread.
 */
package tb;

import android.os.Looper;

import com.taobao.ranger3.util.RangerLogger;

/**
 * 文件读写等耗时操作不应在主线程
 */
public class Guard {

    public static void checkThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            RangerLogger.warn("在主线程执行了耗时操作: %s", new Throwable().getStackTrace()[1]);
        }
    }
}
