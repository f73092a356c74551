/*
 * Sends session-wide hits for video export and import, each optionally tagged with biz scene, biz
 * type, mission id and the track's size and duration. Export and submit failures go to
 * ErrorReportingTracker's error report instead. onExportEnd stores the elapsed time and result
 * code in the shared TRACKER. They stay readable through the getters until clear() resets them, so
 * clear() belongs after the finishing page has read them.
 */
package com.taobao.taopai.business.ut;

import android.media.MediaFormat;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.ut.mini.UTHitBuilders.UTHitBuilder;

import java.io.File;

/**
 * Events of the media session as a whole: import and export times and results, an invalid
 * session and a failed submit. The last export's result is kept until clear(), so the page that
 * finishes the session can hand it on.
 */
public class UtTracker3 extends ErrorReportingTracker {

    public static final UtTracker3 TRACKER = new UtTracker3();

    /**
     * -1 marks that no export ended since creation or the last clear().
     */
    private long lastExportMillis = -1;
    /**
     * Starts and resets to 0, so a result of 0 can't be told from no export; check
     * lastExportMillis for that.
     */
    private int lastExportResult;

    /**
     * With null params the hit only has its event name; the three biz properties are added
     * together or not at all.
     */
    private UTHitBuilder createParamsHitBuilder(String event, TaopaiParams params) {
        UTHitBuilder builder = createHitBuilder(event);
        if (params != null) {
            builder.setProperty("biz_scene", params.bizScene);
            builder.setProperty("biz_type", params.bizType);
            builder.setProperty("missionID", params.missionId);
        }
        return builder;
    }

    private static void appendFormat(UTHitBuilder builder, MediaFormat format) {
        if (format == null) {
            return;
        }
        // Width and height are sent only as a pair: a format with just one of the keys adds
        // neither. For example, 1280 by 720 adds width "1280" and height "720".
        if (format.containsKey(MediaFormat.KEY_WIDTH) && format.containsKey(MediaFormat.KEY_HEIGHT)) {
            builder.setProperty("width", "" + format.getInteger(MediaFormat.KEY_WIDTH));
            builder.setProperty("height", "" + format.getInteger(MediaFormat.KEY_HEIGHT));
        }
        // MediaFormat durations are in microseconds, so a 15 s track adds duration "15000000".
        if (format.containsKey(MediaFormat.KEY_DURATION)) {
            builder.setProperty("duration", "" + format.getLong(MediaFormat.KEY_DURATION));
        }
    }

    public void onExportStart(TaopaiParams params) {
        send(createParamsHitBuilder("VideoExport_Start", params));
    }

    public void onExportEnd(TaopaiParams params, int resultCode, Throwable error, long elapsedMillis, MediaFormat format) {
        // The state is stored before the hit is built, so the getters reflect this export even if
        // building or sending the hit fails.
        lastExportMillis = elapsedMillis;
        lastExportResult = resultCode;
        UTHitBuilder builder = createParamsHitBuilder("VideoExport_End", params);
        builder.setProperty("result", "" + resultCode);
        builder.setProperty("elapsedTime", "" + elapsedMillis);
        if (error != null) {
            // getMessage may be null, in which case the property is set with a null value.
            builder.setProperty("errorMsg", error.getMessage());
        }
        appendFormat(builder, format);
        send(builder);
    }

    public void onExportError(Throwable error) {
        // A null error is still reported, with a null message.
        reportErrorContent("VIDEO_EXPORT", null, error, error == null ? null : error.getMessage());
    }

    public void onImportStart(TaopaiParams params, String sourcePath, MediaFormat format) {
        UTHitBuilder builder = createParamsHitBuilder("VideoImport_Start", params);
        appendFormat(builder, format);
        send(builder);
    }

    public void onImportEnd(TaopaiParams params, Throwable error, long elapsedMillis, File outputFile, MediaFormat format) {
        UTHitBuilder builder = createParamsHitBuilder("VideoImport_End", params);
        builder.setProperty("elapsedTime", "" + elapsedMillis);
        if (error != null) {
            builder.setProperty("errorMsg", error.getMessage());
        }
        appendFormat(builder, format);
        send(builder);
    }

    public void onSessionInvalid() {
        sendEvent("Session_Invalid");
    }

    public void onSubmitError(Throwable error) {
        reportErrorContent("VIDEO_SUBMIT", null, error, error == null ? null : error.getMessage());
    }

    /** Elapsed time of the last export, or -1 when none ran since clear(). */
    public long getLastExportMillis() {
        return lastExportMillis;
    }

    public int getLastExportResult() {
        return lastExportResult;
    }

    /**
     * Resets both values to their starting state; export hits already sent are unaffected.
     */
    public void clear() {
        lastExportMillis = -1;
        lastExportResult = 0;
    }
}
