/*
 * Logs through android.util.Log under the tag Ranger and, only while Ranger.debugMode is on, also
 * keeps entries in a list for the console. Entries are appended on the main thread through a
 * Handler, the oldest is dropped past the limit, and the registered listener is told after each
 * append. The named helpers differ only in log priority and the tag text stored with each entry;
 * toast also shows the message on screen.
 */
package com.taobao.ranger3.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.taobao.ranger.Ranger;
import com.taobao.tao.Globals;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranger 日志：写入 logcat，调试模式下同时留在控制台的日志列表（最多 500 条）
 */
public class RangerLogger {

    public static class LogEntry {
        public String tag;
        public String message;
        public int level;
    }

    public interface LogListener {
        void onLogChanged();
    }

    private static final String TAG = "Ranger";
    private static final int MAX = 500;
    /**
     * Read by the console through getLogs; entries are added only on the main thread.
     */
    private static final List<LogEntry> LOGS = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Only one listener is held, and setting another replaces it.
     */
    private static LogListener listener;

    public static List<LogEntry> getLogs() {
        return LOGS;
    }

    public static void setListener(LogListener l) {
        listener = l;
    }

    public static void removeListener() {
        listener = null;
    }

    public static void clear() {
        synchronized (LOGS) {
            LOGS.clear();
        }
    }

    public static void debug(String format, Object... args) {
        log(Log.DEBUG, "[D]", format, args);
    }

    public static void b(String format, Object... args) {
        debug(format, args);
    }

    public static void info(String format, Object... args) {
        log(Log.INFO, "[I]", format, args);
    }

    public static void success(String format, Object... args) {
        log(Log.INFO, "[成功]", format, args);
    }

    public static void notice(String format, Object... args) {
        log(Log.INFO, "[通知]", format, args);
    }

    public static void logMessage(String message) {
        log(Log.INFO, "[I]", message);
    }

    public static void warn(String format, Object... args) {
        log(Log.WARN, "[W]", format, args);
    }

    public static void fail(String format, Object... args) {
        log(Log.ERROR, "[失败]", format, args);
    }

    public static void error(String format, Object... args) {
        log(Log.ERROR, "[E]", format, args);
    }

    public static void e(String format, Object... args) {
        error(format, args);
    }

    public static void logError(String message) {
        log(Log.ERROR, "[E]", message);
    }

    public static void toast(final String message) {
        info(message);
        // A Toast must be shown from the main thread, hence the post; the message is also logged
        // at info level.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Globals.getApplication(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void log(int level, String tag, String format, Object... args) {
        // With no args the format is logged as is, so a lone message containing % is not parsed;
        // with args, String.format applies.
        String message = args.length == 0 ? String.valueOf(format) : String.format(format, args);
        Log.println(level, TAG, message);
        // Logcat gets every message, but the in-memory list fills only in debug mode.
        if (!Ranger.debugMode) {
            return;
        }
        final LogEntry entry = new LogEntry();
        entry.tag = tag;
        entry.message = message;
        entry.level = level;
        // Posting keeps list changes and listener calls on the main thread, so the console can
        // update its views directly in onLogChanged.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                LOGS.add(entry);
                if (LOGS.size() > MAX) {
                    // Removing index 0 drops the oldest entry once the list grows past MAX.
                    LOGS.remove(0);
                }
                if (listener != null) {
                    listener.onLogChanged();
                }
            }
        });
    }
}
