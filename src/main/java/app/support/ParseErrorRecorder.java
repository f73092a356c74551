package app.support;

import com.alibaba.poplayer.utils.PopLayerLog;

/**
 * Logs pop file content that failed to parse.
 */
public class ParseErrorRecorder {

    public static void record(String content) {
        PopLayerLog.logError("PopFileHelper.parseError.content=" + content, null);
    }
}
