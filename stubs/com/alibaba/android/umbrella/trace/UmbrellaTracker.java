// Stand-in for the business-stability monitor: no monitor server is reached, so a failure is
// written to the platform log.
package com.alibaba.android.umbrella.trace;

import android.util.Log;

import java.util.Map;

public class UmbrellaTracker {

    public static void commitFailureStability(String type, String bizName, String version, String featureType,
                                              String featureName, Map<String, String> args, String errorCode, String errorMsg) {
        Log.w("UmbrellaTracker", type + " " + bizName + "/" + featureType + "/" + featureName + " " + errorCode + ": " + errorMsg);
    }
}
