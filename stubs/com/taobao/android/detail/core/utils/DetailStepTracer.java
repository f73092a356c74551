// Stand-in for the detail SDK's step tracer (com.taobao.android.detail.core.utils): writes the steps
// of a page load, and their results, to the log.
package com.taobao.android.detail.core.utils;

import com.taobao.tao.log.TLog;

public class DetailStepTracer {

    private static final String TAG = "DetailStep";

    public static void markStep(String step) {
        TLog.logd(TAG, step);
    }

    public static void markStepResult(String step, String result) {
        TLog.logd(TAG, step + ":" + result);
    }
}
