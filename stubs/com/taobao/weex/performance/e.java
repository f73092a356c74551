// Stand-in for the Weex rendering engine's performance analyzer hook: the analyzer is off (no debug tool attaches),
// so a() only logs.
package com.taobao.weex.performance;

import android.util.Log;

public class e {

    /** Whether an analyzer listens. */
    public static boolean a;

    public static void a(String instanceId, String group, String key, String value) {
        Log.d("WXAnalyzer", instanceId + " " + group + " " + key + " " + value);
    }
}
