/*
 * Adapts the LogFacade sink to AdapterForTLog, one call per level, and derives its loggable
 * threshold from TLog's current level name. Debug and info have no throwable variants here.
 */
package app.support;

import com.taobao.tlog.adapter.AdapterForTLog;

public class TLogLogger implements LogFacade.LogSink {

    @Override
    public void debug(String tag, String message) {
        AdapterForTLog.logd(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        AdapterForTLog.logi(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        AdapterForTLog.logw(tag, message);
    }

    @Override
    public void warn(String tag, String message, Throwable throwable) {
        AdapterForTLog.logw(tag, message, throwable);
    }

    @Override
    public void error(String tag, String message) {
        AdapterForTLog.loge(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        AdapterForTLog.loge(tag, message, throwable);
    }

    @Override
    public boolean isLoggable(int level) {
        String tlogLevelName = AdapterForTLog.getLogLevel();
        // Only the first character counts, so a level name starting with 'W' gives threshold 3.
        int tlogLevel = levelFromChar(tlogLevelName.charAt(0));
        // With threshold 3, info (2) is rejected and error (4) accepted.
        return level >= tlogLevel;
    }

    @Override
    public boolean isValid() {
        return AdapterForTLog.isValid();
    }

    private int levelFromChar(char lvl) {
        switch (lvl) {
            case 'V':   return 0;
            case 'D':   return 1;
            case 'I':   return 2;
            case 'W':   return 3;
            case 'E':   return 4;
            // Any other letter gives 5, above every mapped level, so nothing from V to E passes.
            default:    return 5;
        }
    }
}
