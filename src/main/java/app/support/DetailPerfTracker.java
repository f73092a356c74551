package app.support;

import android.os.SystemClock;

import com.taobao.tao.log.TLog;

/**
 * Performance marks of a detail load, written to the log.
 */
public class DetailPerfTracker {

    private static final String TAG = "DetailPerf";

    public static void onMainRequestStart() {
        TLog.logi(TAG, "mainRequestStart=" + SystemClock.uptimeMillis());
    }
}
