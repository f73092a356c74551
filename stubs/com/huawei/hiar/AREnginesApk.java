// Stand-in for the HiAR engine's service check: the stand-in engine is always there.
package com.huawei.hiar;

import android.content.Context;

public class AREnginesApk {
    public static boolean isAREngineApkReady(Context context) {
        return true;
    }
}
