/*
 * Runs one export from start() to a single finish() call. start() checks its inputs, builds and
 * sizes the stage, then configures a MediaTranscoder and starts it. The transcoder calls back into
 * this object for progress, success (onFinished) and failure (onError), and each of these ends in
 * finish(). finish() releases the transcoder and stage, tells the tracker, then notifies either
 * the status listener or the error listener. cancel() stops the transcoder and also goes through
 * finish(), so cleanup happens in one place.
 */
package com.taobao.taopai.business.media;

import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.media.EncoderOptions;
import com.taobao.taopai.media.MediaTranscoder;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.opengl.GLContext;
import com.taobao.taopai.opengl.GLContextManager;
import com.taobao.taopai.stage.StageController;
import com.taobao.taopai.tracking.ExportTrackingCallback;
import com.taobao.tixel.api.media.EventListener2;
import com.taobao.tixel.api.media.MediaTask;
import com.taobao.tixel.api.media.ProgressListener;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.graphics.opengl.GLBufferFactory;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.support.Mapper;

/**
 * Exports a project's composition into one MP4 file: the project's video from its in point to its
 * out point, encoded as the encoder options say, at the document's size (the video's own size
 * while the document has none), with the video's sound. The composition stage (filters,
 * stickers, texts) is built on the exporter's GL context with the project applied; the GL engine
 * is a stand-in that draws nothing, so the frames go to the encoder as decoded. Listeners are
 * called on the main thread; the progress runs from 0 to getProgress().
 */
public class DefaultCompositionExporter extends MediaTask implements MediaTranscoder.TranscodeListener {

    /**
     * Supplies the GL context the stage is built on, and is passed to the transcoder as well.
     */
    private final GLContextManager glManager;

    private final DefaultProject project;

    /**
     * Builds the stage from GL context 0 at start(); the exporter owns the result and closes it in
     * finish().
     */
    private final Mapper<GLContext, StageController> stageProvider;

    /**
     * Optional: every tracker call is guarded by a null check, so a null tracker only turns
     * tracking off.
     */
    private final ExportTrackingCallback tracker;

    private final EncoderOptions encoderOptions;

    /**
     * The exporter's flags (1 the video encoder on its own thread, 2 fixed video timestamps), bits
     * the transcoder's policies share.
     */
    private final int pipelineFlags;

    private int componentId;

    /**
     * Must be set before start(); while it is null, start() fails at once with "no output file".
     */
    private File outputFile;

    private EventListener2<MediaTask, String> statusListener;

    private ProgressListener<MediaTask> progressListener;

    private EventListener2<MediaTask, Throwable> errorListener;

    /**
     * Non-null only from start() until finish(); cancel() checks it to tell whether an export is
     * running.
     */
    private MediaTranscoder transcoder;

    /**
     * Like transcoder, it is held only between start() and finish(), which closes it.
     */
    private StageController stage;

    public DefaultCompositionExporter(GLContextManager glManager, DefaultProject project,
            Mapper<GLContext, StageController> stageProvider, ExportTrackingCallback tracker,
            EncoderOptions encoderOptions, int pipelineFlags) {
        this.glManager = glManager;
        this.project = project;
        this.stageProvider = stageProvider;
        this.tracker = tracker;
        this.encoderOptions = encoderOptions;
        this.pipelineFlags = pipelineFlags;
    }

    @Override
    public void setComponentId(int id) {
        this.componentId = id;
    }

    @Override
    public void setStatusListener(EventListener2<MediaTask, String> listener) {
        this.statusListener = listener;
    }

    @Override
    public void setProgressListener(ProgressListener<MediaTask> listener) {
        this.progressListener = listener;
    }

    @Override
    public void setErrorListener(EventListener2<MediaTask, Throwable> errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    @Override
    public void start() {
        final TixelDocument document = project.getDocument();
        final VideoTrack track = ProjectUtils.getVideoTrack(document);
        // Checks all three preconditions before anything is allocated, so an early failure has
        // nothing to release. When several are missing, a missing output file decides the message.
        if (null == track || null == track.getPath() || null == outputFile) {
            finish(RESULT_ERROR, new IllegalStateException(null == outputFile ? "no output file" : "no video to export"));
            return;
        }
        if (null != tracker) {
            // Reports the document's size, which may be 0 by 0 when the document has none.
            tracker.onExportStart(document.getWidth(), document.getHeight());
        }
        // The stage is sized to the document and has the project applied before the transcoder
        // exists.
        stage = stageProvider.apply(glManager.getContext(0));
        stage.setSize(document.getWidth(), document.getHeight());
        stage.apply(project, -1);

        // Callbacks arrive through this main-looper handler, so onFinished, onError and
        // onTranscodeProgress all run on the main thread.
        transcoder = new MediaTranscoder(glManager, new GLBufferFactory(), new Handler(Looper.getMainLooper()),
                encoderOptions, pipelineFlags);
        transcoder.setListener(this);
        transcoder.setProgressListener(this::onTranscodeProgress);
        if (null != tracker) {
            transcoder.setTracker(tracker.getOutputListener());
        }
        transcoder.setInputFile(new File(track.getPath()));
        transcoder.setOutputFile(outputFile);
        // Only a document size that is positive in both dimensions is passed on; a 0 in either
        // leaves the transcoder's own sizing in place.
        if (0 < document.getWidth() && 0 < document.getHeight()) {
            transcoder.setOutputSize(document.getWidth(), document.getHeight());
        }
        // track points are in seconds
        if (track.getInPoint() < track.getOutPoint()) {
            // Converts seconds to microseconds through milliseconds, dropping any fraction below a
            // millisecond. For example, an in point of 1.5 s becomes 1500 ms and then 1,500,000
            // µs. When the out point is not after the in point, no trim is set.
            transcoder.setTrimRange(TimeUnit.MILLISECONDS.toMicros((long) (track.getInPoint() * 1000)),
                    TimeUnit.MILLISECONDS.toMicros((long) (track.getOutPoint() * 1000)));
        }
        transcoder.start();
    }

    /**
     * The whole export counts as 1.
     */
    @Override
    public float getProgress() {
        return 1;
    }

    @Override
    public void cancel() {
        // Does nothing before start() or after finish(). The null error passed to finish() means a
        // cancel reaches only the tracker, not the status or error listener.
        if (null != transcoder) {
            transcoder.stop();
            finish(RESULT_CANCELLED, null);
        }
    }

    /**
     * Each progress callback counts as one encoded frame for the tracker, then is forwarded
     * unchanged with the transcoder's component index.
     */
    private void onTranscodeProgress(MediaTranscoder tx, int component, float progress) {
        if (null != tracker) {
            tracker.onFrameEncoded();
        }
        if (null != progressListener) {
            progressListener.onProgress(this, component, progress);
        }
    }

    @Override
    public void onFinished(MediaTranscoder tx) {
        finish(RESULT_SUCCESS, null);
    }

    @Override
    public void onError(MediaTranscoder tx, MediaPipelineException exception) {
        finish(RESULT_ERROR, exception);
    }

    /**
     * Nulls each resource after closing it, so a later cancel() finds no transcoder and does
     * nothing. The path is null only when start() failed for lack of an output file. Success hands
     * the path to the status listener; any other result reaches the error listener only when an
     * error is present.
     */
    private void finish(int result, Throwable error) {
        if (null != transcoder) {
            transcoder.close();
            transcoder = null;
        }
        if (null != stage) {
            stage.close();
            stage = null;
        }
        final String path = null == outputFile ? null : outputFile.getAbsolutePath();
        if (null != tracker) {
            tracker.onExportFinished(path, result, error);
        }
        if (RESULT_SUCCESS == result) {
            if (null != statusListener) {
                statusListener.onEvent(this, path);
            }
        } else if (null != error && null != errorListener) {
            errorListener.onEvent(this, error);
        }
    }
}
