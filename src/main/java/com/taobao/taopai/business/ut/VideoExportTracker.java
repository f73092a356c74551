/*
 * Measures one video export and reports it twice: to UtTracker3 with timing and output format, and
 * to a usability tracker created from the edit session. Two counters run side by side. frameCount
 * counts encoded frames and is reset by onExportStart, while videoFrameCount counts video-typed
 * output formats and is reset by onEncodeStart. onExportFinished reads the exported file's format,
 * fills in a frame rate when one is missing, and then either fails the export action or reports it
 * with a track group built from that format.
 */
package com.taobao.taopai.business.ut;

import android.media.MediaFormat;
import android.os.SystemClock;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.util.ImageUtil;
import com.taobao.taopai.media.MediaFormatUtil;
import com.taobao.taopai.tracking.EncoderOutputListener;
import com.taobao.taopai.tracking.ExportTrackingCallback;
import com.taobao.taopai.tracking.UsabilityTracker;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.HashMap;
import java.util.Map;

import app.support.Logger5;
import app.support.TrackGroupFactory;

public class VideoExportTracker implements EncoderOutputListener, ExportTrackingCallback
{
    private final TaopaiParams taopaiParams;

    /**
     * Set only in onExportStart. Until then it stays 0, and the elapsed time becomes the whole
     * uptime.
     */
    private long exportStartTime;

    private UsabilityTracker tracker;
    private int frameCount;
    private long videoFrameCount;

    public VideoExportTracker(TaopaiParams params, EditSession session) {
        this.taopaiParams = params;
        this.tracker = session.getTrackerFactory().createUsabilityTracker(session);
    }

    @Override
    public void onFrameEncoded() {
        ++frameCount;
    }

    @Override
    public void onExportStart(int width, int height) {
        exportStartTime = elapsedRealtime();
        // Cleared per export so frames from an earlier export on a reused tracker are not counted.
        frameCount = 0;
        UtTracker3.TRACKER.onExportStart(taopaiParams);

        tracker.startAction("export");
    }

    @Override
    public void onExportFinished(String exportPath, int resultCode, Throwable error) {
        MediaFormat mediaFormat;
        try {
            mediaFormat = ImageUtil.getMediaFormat(exportPath);
        } catch (Throwable ignored) {
            // A read failure leaves an empty MediaFormat, so timing and action reporting still go
            // ahead.
            mediaFormat = new MediaFormat();
        }
        if (mediaFormat != null) {
            float rate = MediaFormatUtil.getFrameRate(mediaFormat, 0.0f);
            // fill in the frame rate from the encoded frame count when the format lacks one
            if (0.0f >= rate) {
                long durationUs = MediaFormatUtil.getDuration(mediaFormat, 0L);
                if (durationUs > 0L) {
                    // Frames per second from the frame count and the duration in microseconds: 300
                    // frames over 10000000 µs gives 30.0.
                    rate = (frameCount * 1000000.0f) / durationUs;
                    mediaFormat.setFloat("frame-rate", rate);
                }
            }
        }
        long exportEndTime = elapsedRealtime();
        long elapsedMillis = exportEndTime - exportStartTime;

        UtTracker3.TRACKER.onExportEnd(taopaiParams, resultCode, error, elapsedMillis, mediaFormat);

        Logger5.debug("VideoExportTracker", "time = " + elapsedMillis + "  path = " + exportPath);

        if (error != null) {
            tracker.finishAction("export", false, error);
        } else {
            // On success the format takes the count gathered by onOutputFormat, not frameCount,
            // before it becomes the track group.
            MediaFormatUtil.setFrameCount(mediaFormat, videoFrameCount);
            TrackGroup mediaTrack = TrackGroupFactory.createTrackGroupFromFormat(mediaFormat);
            Map<String, Object> params = new HashMap<>();
            params.put("mediaTrack", mediaTrack);
            tracker.reportAction("export", params);
        }
    }

    private static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void onEncodeStart() {
        // Resets only videoFrameCount; frameCount is reset in onExportStart.
        videoFrameCount = 0;
    }

    @Override
    public void onOutputFormat(MediaFormat output) {
        // The muxer calls this once per written sample, so this counts the video frames written.
        String mimeType = output.getString(MediaFormat.KEY_MIME);
        // Only video MIME types add to the count; audio formats are ignored.
        if (mimeType.startsWith("video/")) {
            ++videoFrameCount;
        }
    }

    @Override
    public void onEncodeStop() {
    }

    @Override
    public com.taobao.taopai.tracking.EncoderOutputListener getOutputListener() {
        return this;
    }

}
