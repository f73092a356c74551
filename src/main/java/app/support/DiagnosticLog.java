package app.support;

import com.taobao.tao.log.TLog;

/**
 * Diagnostic log of the DinamicX widgets: each message goes to the error log.
 */
public class DiagnosticLog {
    private static final String TAG = "DXDiagnostic";

    public static void log(String message) {
        TLog.loge(TAG, message);
    }
}
