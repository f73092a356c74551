// Stand-in for the Triver engine's report of package downloads (an analytics service this build has not): it writes the
// report to the log.
package com.alibaba.triver.resource;

import android.util.Log;

import com.alibaba.ariver.resource.api.models.AppModel;

public class ResourceStatusReporter {

    public static void commitDownloadResult(AppModel appModel, boolean success, boolean zcache, String error) {
        Log.i("ResourceStatusReporter", "download " + (appModel == null ? null : appModel.getAppId()) + " success="
                + success + " zcache=" + zcache + " error=" + error);
    }

    public static void reportDownload(AppModel appModel, boolean success, boolean zcache, String error) {
        commitDownloadResult(appModel, success, zcache, error);
    }
}
