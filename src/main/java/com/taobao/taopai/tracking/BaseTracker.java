/*
 * Provides final public reporting methods that forward to protected on* hooks; the hooks do
 * nothing here, and subclasses override them to deliver reports. Each hook call is wrapped, so any
 * Throwable the hook throws is swallowed and never reaches the caller. info, event(String) and
 * reportEvent first pass the message up the parent chain and then run the local hook. Errors,
 * content and key/value events stay with this tracker. begin and end time named spans and report
 * each duration through info.
 */
package com.taobao.taopai.tracking;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.Callable;

import app.support.Logger6;

public abstract class BaseTracker implements Tracker {

    public static final String ERROR_DETAIL_GEN = "ERROR_DETAIL_GEN";

    /**
     * The parent chain must not loop back on itself, or info, event and reportEvent would recurse
     * without end.
     */
    @Nullable
    private BaseTracker parent;

    public void setParent(@Nullable BaseTracker parent) {
        this.parent = parent;
    }

    /**
     * Start times keyed by span name, read and written only inside the synchronized begin and end.
     */
    private final java.util.HashMap<String, Long> traceStarts = new java.util.HashMap<>();

    /**
     * Starts a named span; end(name) reports its length through info.
     */
    public final synchronized void begin(String name) {
        // Calling begin again with the same name replaces the earlier start.
        traceStarts.put(name, android.os.SystemClock.elapsedRealtime());
    }

    public final synchronized void end(String name) {
        // Because the entry is removed, each begin is reported at most once, and an end with no
        // matching begin does nothing. Example: begin at 1000 ms and end at 1250 ms reports "name:
        // 250ms".
        Long start = traceStarts.remove(name);
        if (null != start) {
            info(name + ": " + (android.os.SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    public final void info(String message) {
        BaseTracker parent = this.parent;
        if (null != parent) {
            parent.info(message);
        }
        try {
            this.onInfo(message);
        } catch (Throwable x) {
        }
    }

    public final void event(String message) {
        BaseTracker parent = this.parent;
        if (null != parent) {
            parent.event(message);
        }
        try {
            this.onEventLog(message);
        } catch (Throwable x) {
        }
    }

    /**
     * Not forwarded to the parent, so only this tracker's onError sees the error.
     */
    public final void reportError(int level, @NonNull Throwable throwable, @Nullable String userId, @Nullable String detail) {
        try {
            this.onError(level, throwable, userId, detail);
        } catch (Throwable x) {
        }
    }

    public final void reportError(int level, @NonNull Throwable throwable) {
        this.reportError(level, throwable, null, null);
    }

    public final void reportError(@NonNull Throwable throwable) {
        // With no level given, the error is reported at level 0, with no user id or detail.
        this.reportError(0, throwable, null, null);
    }

    public final void reportContent(@NonNull String userId, @Nullable String content, @Nullable Throwable thr, @Nullable String detail) {
        try {
            this.onContent(userId, content, thr, detail);
        } catch (Throwable x) {
        }
    }

    public final void reportFormatted(@NonNull String userId, @Nullable String content, @Nullable Throwable thr, @NonNull String format, Object... args) {
        String message;

        // A format that does not match its arguments does not propagate. The message becomes
        // ERROR_DETAIL_GEN, and the formatting exception replaces thr as the reported throwable.
        try {
            message = String.format(format, args);
        } catch (Throwable xx) {
            message = ERROR_DETAIL_GEN;
            thr = xx;
        }

        if (null == message) {
            message = "";
        }

        Logger6.e("Tracker", message, thr);

        this.reportContent(userId, content, thr, message);
    }

    public final void reportLazy(@NonNull String userId, @Nullable String content, @Nullable Throwable thr, @NonNull Callable<String> supplier) {
        String message;
        try {
            message = supplier.call();
        } catch (Throwable hmm) {
            message = ERROR_DETAIL_GEN;
            thr = hmm;
        }

        // The supplier may return null, which is turned into an empty string before it is logged
        // and reported.
        if (null == message) {
            message = "";
        }

        Logger6.e("Tracker", message, thr);

        this.reportContent(userId, content, thr, message);
    }

    public final void warn(@NonNull String code) {
        // The code is passed in the userId slot, and content, throwable and detail are all null.
        this.reportContent(code, null, null, (String) null);
    }

    public final void reportContent(@NonNull String userId, @Nullable String content, @Nullable String detail) {
        this.reportContent(userId, content, null, detail);
    }

    public final void reportFormatted(@NonNull String userId, @Nullable String content, @NonNull String format, Object... args) {
        this.reportFormatted(userId, content, null, format, args);
    }

    public final void reportLazy(@NonNull String userId, @Nullable String content, @NonNull Callable<String> supplier) {
        this.reportLazy(userId, content, null, supplier);
    }

    protected void onError(int level, @NonNull Throwable throwable, @Nullable String userId, @Nullable String detail) throws Throwable {
    }

    protected void onDeviceReport(@NonNull String data, @NonNull String desc) throws Throwable {
    }

    public void reportLeak(Object leakedObject) {
        this.reportError(new RuntimeException("LEAK: " + leakedObject));
    }

    public void onCustomEvent(String eventId, String eventName, String key, String value) {
    }

    protected void onContent(@NonNull String userId, String content, @Nullable Throwable throwable, @Nullable String detail) throws Throwable {
    }

    /**
     * Unlike event(String), this overload is not passed up to the parent.
     */
    public final void event(String eventId, String... pairs) {
        try {
            this.onEvent(eventId, pairs);
        } catch (Throwable xx) {
        }
    }

    protected void onEvent(String eventId, String... pairs) throws Throwable {
    }

    protected void onInfo(String message) throws Throwable {
    }

    protected void onEventLog(String message) throws Throwable {
    }

    public final void reportEvent(String data, String desc) {
        BaseTracker parent = this.parent;

        if (null != parent) {
            parent.reportEvent(data, desc);
        }

        try {
            this.onDeviceReport(data, desc);
        } catch (Throwable xx) {
        }

    }
}
