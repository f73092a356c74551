// Stand-in for the share SDK's record of the last share target (com.taobao.share.core.services.ShareTargetRecorder).
package com.taobao.share.core.services;

public class ShareTargetRecorder {

    private static String lastTarget;

    public static void record(String target) {
        lastTarget = target;
    }
}
