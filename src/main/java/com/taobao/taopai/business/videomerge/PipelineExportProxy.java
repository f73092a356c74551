/*
 * Runs an export through a MediaTranscoder and passes its events on to a MergeListener. start
 * builds the transcoder from the SessionBootstrap, registers this object for finish and error
 * events and onPipelineProgress for progress, then starts it. cancel stops the transcoder that
 * start last stored, and does nothing before start.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;

import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.media.MediaTranscoder;
import com.taobao.taopai.mediafw.MediaPipelineException;

import java.io.File;

import app.support.MediaFileHelper;

class PipelineExportProxy implements MediaTranscoder.TranscodeListener {

    private File output;
    private Context context;
    private EditSession session;
    private MediaTranscoder pipeline;
    private final MergeListener listener;

    PipelineExportProxy(Context context, MergeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    void cancel() {
        MediaTranscoder pipeline = this.pipeline;
        if (pipeline != null) {
            pipeline.stop();
        }
    }

    void start(SessionBootstrap bootstrap, EditSession editSession, File output, boolean isWechat,
            int usePostEditSwitch) {
        session = editSession;
        this.output = output;
        // A positive switch value selects the bootstrap overload that takes it; zero or negative
        // values fall back to the overload that takes the boolean flag.
        if (usePostEditSwitch > 0) {
            pipeline = bootstrap.createTranscoder(editSession, output, this, this::onPipelineProgress,
                    usePostEditSwitch);
        } else {
            pipeline = bootstrap.createTranscoder(editSession, output, this, this::onPipelineProgress, isWechat);
        }
        pipeline.start();
    }

    @Override
    public void onFinished(MediaTranscoder inst) {
        // The output is handed to MediaFileHelper.exportMergedVideo only when start received a
        // non-null session; the listener gets the absolute path either way.
        if (null != session) {
            MediaFileHelper.exportMergedVideo(context, output);
        }
        listener.onSuccess(output.getAbsolutePath());
    }

    @Override
    public void onError(MediaTranscoder inst, MediaPipelineException ex) {
        listener.onError(ex);
    }

    /**
     * The progress type is dropped and percent is forwarded unchanged.
     */
    private void onPipelineProgress(MediaTranscoder inst, int type, float percent) {
        listener.onProgress(percent);
    }
}
