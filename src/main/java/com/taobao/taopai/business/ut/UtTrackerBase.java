/*
 * Base class for page trackers. Each instance holds a page name and an spm value, takes the
 * default UT tracker, and builds custom or control hits stamped with those values before sending
 * them. A second path reports errors to an optional reporter obtained once at construction.
 * reportError and reportErrorContent swallow every Throwable from sending, and the formatted and
 * lazy variants build and log the message first and then go through reportErrorContent.
 */
package com.taobao.taopai.business.ut;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.statistic.CT;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTControlHitBuilder;
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;
import com.ut.mini.UTTracker;

import java.util.concurrent.Callable;

import app.support.Logger5;

public abstract class UtTrackerBase {

    /**
     * Static and mutable, so a value set once is shared by every tracker and is read each time a
     * control hit is built.
     */
    public static String bizScene = "";

    protected final String pageName;
    protected final String spmCnt;
    protected final UTTracker tracker;
    @Nullable
    private final com.alibaba.ha.bizerrorreporter.c errorReporter;

    public UtTrackerBase(String pageName, String spmCnt) {
        this.pageName = pageName;
        this.spmCnt = spmCnt;
        this.tracker = UTAnalytics.getInstance().getDefaultTracker();
        // Null when the reporter cannot be obtained; sendErrorContent returns early in that case.
        this.errorReporter = createErrorReporter();
    }

    /**
     * Every custom hit carries the page name, a fixed _field_event_id of 2201 and the spm value.
     * Callers add their own properties to the returned builder.
     */
    protected UTHitBuilder createHitBuilder(String arg) {
        return new UTCustomHitBuilder(arg)
                .setEventPage(pageName)
                .setProperty("_field_event_id", "2201")
                .setProperty("spm-cnt", spmCnt)
                ;
    }

    protected UTHitBuilder createButtonHitBuilder(String arg) {
        return createControlHitBuilder(CT.Button, arg);
    }

    /**
     * Unlike createControlHitBuilder, this uses the control name exactly as given, with no
     * event-type prefix.
     */
    protected final UTHitBuilder createControlBuilder(String arg) {
        return new UTControlHitBuilder(pageName, arg)
                .setProperty("spm-cnt", spmCnt)
                .setProperty("biz_scene", bizScene)
                ;
    }

    /**
     * The control name is the enum constant's name joined to arg by a dash, so CT.Button with
     * "Filter" gives "Button-Filter".
     */
    protected UTHitBuilder createControlHitBuilder(CT eventType, String arg) {
        return new UTControlHitBuilder(pageName, eventType.name() + "-" + arg)
                .setProperty("spm-cnt", spmCnt)
                .setProperty("biz_scene", bizScene)
                ;
    }

    /**
     * build() runs at send time, so properties set on the builder right up to this call are
     * included.
     */
    protected void send(UTHitBuilder builder) {
        tracker.send(builder.build());
    }

    protected void sendEvent(String event) {
        send(createHitBuilder(event));
    }

    /**
     * Every alarm is committed with the fixed first argument Page_TaoPai, followed by the caller's
     * four values in order.
     */
    protected void commitFailAlarm(String tag, String errorId, String errorCode, String message) {
        AppMonitor.Alarm.commitFail("Page_TaoPai", tag, errorId, errorCode, message);
    }

    /**
     * Monotonic milliseconds since boot, so differences between two readings stay valid when the
     * wall clock changes.
     */
    protected static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    protected static void appendUriQueryProperties(UTHitBuilder builder, String url) {
        if (url == null) {
            return;
        }

        Uri uri = Uri.parse(url);

        if (uri == null) {
            return;
        }

        for (String key : uri.getQueryParameterNames()) {
            builder.setProperty(key, uri.getQueryParameter(key));
        }
    }

    /**
     * Any Throwable thrown while building or sending the report is swallowed, so a failing
     * reporter cannot break the caller's flow.
     */
    public final void reportError(int errorId, @NonNull Throwable error, @Nullable String subCode, @Nullable String message) {
        try {
            sendErrorDetail(errorId, error, subCode, message);
        } catch (Throwable ignored) {
        }
    }

    public final void reportError(int errorId, @NonNull Throwable error) {
        reportError(errorId, error, null, null);
    }

    public final void reportError(@NonNull Throwable error) {
        // Uses error id 0 when the caller has none.
        reportError(0, error, null, null);
    }

    /**
     * Follows the same swallow-everything rule as reportError, but for string error ids.
     */
    public final void reportErrorContent(@NonNull @ErrorCode String errorId, @Nullable String subCode, @Nullable Throwable error, @Nullable String message) {
        try {
            sendErrorContent(errorId, subCode, error, message);
        } catch (Throwable ignored) {
        }
    }

    public final void reportErrorFormatted(@NonNull @ErrorCode String errorId, @Nullable String subCode, @Nullable Throwable error, @NonNull String format, Object... args) {
        // This text is kept only if formatting throws. The formatting failure then replaces error,
        // so that failure is what gets logged and reported.
        String message = "ERROR_DETAIL_GEN";
        try {
            message = String.format(format, args);
        } catch (Throwable throwable) {
            error = throwable;
        }

        if (message == null) {
            message = "";
        }

        // Logging comes before reporting, so the message still reaches the log when no reporter is
        // present or sending fails.
        Logger5.errorWithCause("", message, error);

        reportErrorContent(errorId, subCode, error, message);
    }

    /**
     * The callable runs right away and exactly once, on the calling thread. Any exception it
     * throws becomes the reported error.
     */
    public final void reportErrorLazy(@NonNull @ErrorCode String errorId, @Nullable String subCode, @Nullable Throwable error, @NonNull Callable<String> callable) {
        String message = "ERROR_DETAIL_GEN";
        try {
            message = callable.call();
        } catch (Throwable throwable) {
            error = throwable;
        }

        // A callable may return null; it becomes an empty string before logging.
        if (message == null) {
            message = "";
        }

        Logger5.errorWithCause("", message, error);

        reportErrorContent(errorId, subCode, error, message);
    }

    public final void reportError(@NonNull @ErrorCode String errorId, @Nullable String subCode, @Nullable String message) {
        reportErrorContent(errorId, subCode, null, message);
    }

    /**
     * Same as reportErrorFormatted with no throwable.
     */
    public final void reportErrorWithArgs(@NonNull @ErrorCode String errorId, @Nullable String subCode, @NonNull String format, Object... args) {
        reportErrorFormatted(errorId, subCode, null, format, args);
    }

    /**
     * Fills a new event with TAOPAI_ERROR, AggregationType.STACK, subCode, the numeric id as
     * decimal text (so 42 becomes "42"), message, the current thread and the error. It then passes
     * the event, with the Context read through com.alibaba.motu.tbrest.b, to the reporter.
     */
    private void sendErrorDetail(int errorId, @NonNull Throwable error, @Nullable String subCode, @Nullable String message) throws Throwable {
        com.alibaba.ha.bizerrorreporter.module.a_2 event = new com.alibaba.ha.bizerrorreporter.module.a_2();
        event.b = AggregationType.STACK;
        event.a = "TAOPAI_ERROR";
        event.d = subCode;
        event.c = "" + errorId;
        event.j = message;
        event.l = Thread.currentThread();

        event.k = error;
        event.f = null;

        Context context = com.alibaba.motu.tbrest.b.a().a;
        errorReporter.a(context, event);
    }

    private void sendErrorContent(@NonNull String errorId, @Nullable String subCode, @Nullable Throwable error, @Nullable String message) throws Throwable {
        if (errorReporter == null) {
            return;
        }

        // Same steps as sendErrorDetail, but with AggregationType.CONTENT. The string errorId goes
        // into the field where sendErrorDetail puts subCode, and subCode goes where that method
        // puts the numeric id.
        com.alibaba.ha.bizerrorreporter.module.a_2 event = new com.alibaba.ha.bizerrorreporter.module.a_2();
        event.b = AggregationType.CONTENT;
        event.a = "TAOPAI_ERROR";
        event.d = errorId;
        event.c = subCode;
        event.j = message;
        event.l = Thread.currentThread();

        event.k = error;

        Context context = com.alibaba.motu.tbrest.b.a().a;
        errorReporter.a(context, event);
    }

    /**
     * Any Throwable raised while obtaining the reporter yields null instead of failing
     * construction.
     */
    private static com.alibaba.ha.bizerrorreporter.c createErrorReporter() {
        try {
            return com.alibaba.ha.bizerrorreporter.c.a();
        } catch (Throwable ignored) {
            return null;
        }
    }

}
