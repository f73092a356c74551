/*
 * Routes leveled log calls through a replaceable LogDelegate held in a static volatile field,
 * which starts as DefaultLogger. Each level method checks the global switch and the delegate's
 * isLoggable before building the text with formatMessage, so formatting happens only when the
 * entry will be passed on. setLogger swaps the delegate, subject to the Tlog filter from
 * setTlogFilter and the delegate's own isEnabled. logError writes straight to android.util.Log and
 * bypasses the delegate.
 */
package app.support;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志工具，可替换为自定义的日志实现，并支持附带 seq 参数。
 * 日志级别：1 verbose，2 debug，3 info，4 error。
 */

public class WopcLogger {
    /**
     * Public and static so that setTlogFilter(false) can restore it as the delegate.
     */
    public static DefaultLogger defaultLogger = new DefaultLogger();
    /**
     * Volatile, so a delegate swapped on one thread is seen by logging threads; callers still
     * check it for null before use.
     */
    private static volatile LogDelegate logger = defaultLogger;
    private static Object separator = "|";

    // 日志总开关
    private static boolean enabled = true;

    // 为 false 时不允许设置 Tlog 日志实现
    private static boolean tlogAllowed = true; // 默认enable

    /**
     * Passes only the error methods to android.util.Log. Verbose, debug and info are discarded,
     * even though isLoggable accepts level 1 and up.
     */
    public static class DefaultLogger implements LogDelegate {
        /**
         * With 1, isLoggable returns true for every level from 1 to 4.
         */
        int minLevel = 1;

        @Override
        public void verbose(String identity, String message) {

        }

        @Override
        public void debug(String identity, String message) {

        }

        @Override
        public void info(String identity, String message) {

        }

        @Override
        public void infoWithThrowable(String identity, String message, Throwable t) {

        }

        @Override
        public void error(String identity, String message) {
            Log.e(identity, message);
        }

        @Override
        public void errorWithThrowable(String identity, String message, Throwable e) {
            Log.e(identity, message, e);
        }

        @Override
        public boolean isLoggable(int level) {
            return level >= minLevel;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }

    /**
     * A null delegate, a filtered Tlog class, or one whose isEnabled returns false is ignored
     * without notice, and the current logger stays. The Tlog check is a case-insensitive match on
     * the simple class name, so a class named MyTLogAdapter is rejected while tlogAllowed is
     * false.
     */
    public static void setLogger(LogDelegate l) {
        if (l != null) {
            if (!tlogAllowed && l.getClass().getSimpleName().toLowerCase().contains("tlog")) {
                // Tlog 日志实现不被允许
                return;
            }

            // 检查日志开关
            if (!l.isEnabled()) {
                return;
            }

            logger = l;
        }
    }

    public static boolean isLoggable(int level) {

        // enabled is never changed in this class, so this switch stays on.
        if (!enabled) {
            return false;
        }

        if (logger != null) {
            return logger.isLoggable(level);
        } else {
            return false;
        }
    }

    public static void verbose(String identity, String msg, String seq, Object... args) {
        if (isLoggable(1) && logger != null) {
            logger.verbose(identity(identity), formatMessage(msg, seq, args));
        }
    }

    public static void debug(String identity, String msg, String seq, Object... args) {
        if (isLoggable(2) && logger != null) {
            logger.debug(identity(identity), formatMessage(msg, seq, args));
        }
    }

    public static void info(String identity, String msg, String seq, Object... args) {
        if (isLoggable(3) && logger != null) {
            logger.info(identity(identity), formatMessage(msg, seq, args));
        }
    }

    /**
     * Shares level 3 with info; errorWithThrowable likewise shares level 4 with error.
     */
    public static void infoWithThrowable(String identity, String msg, String seq, Throwable t, Object... args) {
        if (isLoggable(3) && logger != null) {
            logger.infoWithThrowable(identity(identity), formatMessage(msg, seq, args), t);
        }
    }

    public static void error(String identity, String msg, String seq, Object... args) {
        if (isLoggable(4) && logger != null) {
            logger.error(identity(identity), formatMessage(msg, seq, args));
        }
    }

    public static void errorWithThrowable(String identity, String msg, String seq, Throwable e, Object... args) {
        if (isLoggable(4) && logger != null) {
            logger.errorWithThrowable(identity(identity), formatMessage(msg, seq, args), e);
        }
    }

    private static String identity(String id) {
        return id;
    }

    // 拼接 seq、消息和成对的 key:value 参数
    private static String formatMessage(String msg, String seq, Object... args) {
        // Returns "" only when all three are null. For example, msg "start", seq "7" and args
        // {"id", 3, "x"} give "|[seq:7] start id:3 x".
        if (msg == null && seq == null && args == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder(64);

        if (!TextUtils.isEmpty(seq)) {
            sb.append(separator).append("[seq:").append(seq).append("]");
        }

        if (msg != null) {
            sb.append(" ").append(msg);
        }

        if (args != null) {
            int i = 0;
            // Paired values print null as empty text, but a trailing odd argument is appended as
            // is, so a null there prints "null".
            for (; i + 1 < args.length; i += 2) {
                sb.append(" ").append(args[i] != null ? args[i] : "").append(":").append(args[i + 1] != null ? args[i + 1] : "");
            }

            for (; i < args.length; i++) {
                sb.append(" ").append(args[i]);
            }
        }
        return sb.toString();
    }

    public interface LogDelegate {
        void verbose(String identity, String msg);

        void infoWithThrowable(String identity, String msg, Throwable t);

        boolean isEnabled();

        boolean isLoggable(int level);

        void debug(String identity, String msg);

        void errorWithThrowable(String identity, String msg, Throwable t);

        void info(String identity, String msg);

        void error(String identity, String msg);
    }

    /**
     * 为 false 时禁止 Tlog 日志实现并恢复默认日志
     */
    @Deprecated
    public static void setTlogFilter(boolean filter) {
        // false blocks future Tlog delegates and resets the current one to defaultLogger. true
        // only lifts the block and does not bring back any earlier delegate.
        if (!filter) {
            tlogAllowed = false; // Tlog销毁开关
            logger = WopcLogger.defaultLogger;
        } else {
            tlogAllowed = true; // Tlog销毁开关
        }
    }

    public static final String WOPC_TAG = "wopcsdk";

    /**
     * 错误日志输出
     * @param tag module
     * @param errorStr tag add msg string show as log
     * @param e Exception or Throwable
     */
    public static void logError(String tag, String errorStr, Throwable e) {
        // Ignores the delegate, isLoggable and the enabled switch. It always logs at error level
        // under WOPC_TAG, with tag and message joined by a space.
        String fTag = tag + " " + errorStr;
        Log.e(WOPC_TAG, fTag , e);
    }

    /**
     * 只拼接日志内容，不做输出
     * @param tag module
     * @param logStr debug level log
     */
    public static void logDebug(String tag, String logStr) {
        String fTag = tag + " " + logStr;
    }
}
