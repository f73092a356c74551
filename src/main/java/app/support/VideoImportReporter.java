/*
 * Records a video import failure as a failed alarm under fixed page and monitor point names.
 */
package app.support;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class VideoImportReporter {

    public static void reportImportFailure(String message, String errorCode, String extraData) {
        AppMonitor.Alarm.commitFail("Page_TaoPai", "Video_Import", message, errorCode, extraData);
    }

}
