/*
 * Measures one video import. onImportStart reads the source format, reports it to UtTracker3, and
 * then starts the timer and the usability action. onImportFinished reads the output file's format,
 * fails or reports the usability action, and then reports the end to UtTracker3 with the same
 * elapsed time. Video frames are counted through the encoder output callbacks after onEncodeStart,
 * and the count is written into the output format only on success.
 */
package com.taobao.taopai.business.ut;

import android.media.MediaFormat;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.util.ImageUtil;
import com.taobao.taopai.media.MediaFormatUtil;
import com.taobao.taopai.tracking.EncoderOutputListener;
import com.taobao.taopai.tracking.ImportTrackingCallback;
import com.taobao.taopai.tracking.UsabilityTracker;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.support.Logger5;
import app.support.TrackGroupFactory;

public class VideoImportTracker implements EncoderOutputListener, ImportTrackingCallback {

    public static final String KEY_MEDIA_TRACK = "mediaTrack";

    private long importStartTime;
    private TaopaiParams taopaiParams;
    private UsabilityTracker tracker;
    private long videoFrameCount = 0;

    public VideoImportTracker(TaopaiParams params, EditSession session) {
        taopaiParams = params;
        this.tracker = session.getTrackerFactory().createUsabilityTracker(session);
    }

    @Override
    public void onImportStart(String sourcePath) {

        // Stays null when the source cannot be read, and that null is passed on to UtTracker3.
        MediaFormat mediaFormat = null;
        try {
            mediaFormat = ImageUtil.getMediaFormat(sourcePath);
        } catch (Throwable ignored) {
        }

        UtTracker3.TRACKER.onImportStart(taopaiParams, sourcePath, mediaFormat);

        // The clock starts after the start report, so time spent reading the source format is not
        // counted.
        importStartTime = UtTrackerBase.elapsedRealtime();
        tracker.startAction("import");
    }

    @Override
    public void onImportFinished(@Nullable Throwable error, @Nullable File outputFile) {
        long elapsedMillis = UtTrackerBase.elapsedRealtime() - importStartTime;

        MediaFormat mediaFormat;
        try {
            // A null outputFile throws here and is caught, leaving an empty MediaFormat for the
            // rest of the method.
            mediaFormat = ImageUtil.getMediaFormat(outputFile.getAbsolutePath());
        } catch (Throwable ignored) {
            mediaFormat = new MediaFormat();
        }
        Logger5.debug("VideoImportTracker", "elapsedMillis = " + elapsedMillis);

        if (error != null) {
            tracker.finishAction("import",false, error);
        }else {
            // The frame count goes into the format before the track group is built, so the
            // reported track carries it.
            MediaFormatUtil.setFrameCount(mediaFormat, videoFrameCount);
            TrackGroup mediaTrack = TrackGroupFactory.createTrackGroupFromFormat(mediaFormat);
            Map<String, Object> params = new HashMap<>();
            params.put(KEY_MEDIA_TRACK, mediaTrack);

            tracker.reportAction("import",params);
        }

        // Reported last, after the usability action, with the elapsed time measured at the top of
        // the method.
        UtTracker3.TRACKER.onImportEnd(taopaiParams, error, elapsedMillis, outputFile, mediaFormat);
    }

    @Override
    public void onEncodeStart() {
        // Reset for each encode so a reused tracker does not carry frames over from an earlier
        // run.
        videoFrameCount = 0;
    }

    @Override
    public void onOutputFormat(MediaFormat output) {
        String mimeType = output.getString(MediaFormat.KEY_MIME);
        // Only video MIME types add to the count.
        if (mimeType.startsWith("video/")) {
            ++videoFrameCount;
        }
    }

    @Override
    public void onEncodeStop() {
        Logger5.debug("VideoImportTracker", "mTotalVideoFrameCount = " + videoFrameCount);
    }

    @Override
    public com.taobao.taopai.tracking.EncoderOutputListener getOutputListener() {
        return this;
    }

}
