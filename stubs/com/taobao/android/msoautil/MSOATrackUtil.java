// Stand-in for the service-invocation tracker (com.taobao.android.msoautil; an analytics service this build has not):
// writes a failed service call to the log.
package com.taobao.android.msoautil;

import android.util.Log;

public class MSOATrackUtil {

    public static void recordServiceInvokeV2Fail(String bizName, String serviceId, String version, String errorCode,
                                                 String errorMessage, String extra, String scene, String args) {
        Log.w("MSOATrackUtil", bizName + " " + serviceId + " " + version + " failed: " + errorCode + " " + errorMessage);
    }
}
