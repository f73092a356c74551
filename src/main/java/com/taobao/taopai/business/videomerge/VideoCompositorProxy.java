/*
 * Runs an export through a MediaTask and passes its outcome on to a MergeListener. export builds
 * the task from the SessionBootstrap, wires the finish, error and progress callbacks to private
 * methods, sets the output file and starts the task. cancel reaches the task only after export has
 * stored it. On finish, the path reported by the task is used, not the File passed to export.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;

import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.tixel.api.media.MediaTask;

import java.io.File;

import app.support.Logger5;
import app.support.MediaFileHelper;

class VideoCompositorProxy {

    private Context context;
    private EditSession session;

    private MediaTask exporter;
    private final MergeListener listener;

    VideoCompositorProxy(Context context, MergeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    void cancel() {
        MediaTask exporter = this.exporter;
        if (exporter != null) {
            exporter.cancel();
        }
    }

    void export(SessionBootstrap bootstrap, EditSession session, File output, boolean isWechat,
            int usePostEditSwitch) {
        this.session = session;
        // Positive switch values go to createExporterWithFlags; zero or negative values use
        // createExporter with the boolean flag.
        if (usePostEditSwitch > 0) {
            exporter = bootstrap.createExporterWithFlags(session, usePostEditSwitch);
        } else {
            exporter = bootstrap.createExporter(session, isWechat);
        }
        exporter.setComponentId(-131073);
        exporter.setStatusListener(this::onExportFinished);
        exporter.setErrorListener(this::onExportError);
        exporter.setProgressListener(this::onExportProgress);
        Logger5.infoFormat("VideoCompositorProxy", "VideoExport: path=%s", output);
        exporter.setOutputFile(output);
        exporter.start();
    }

    private void onExportFinished(MediaTask task, String filePath) {
        if (null != session) {
            MediaFileHelper.exportMergedVideo(context, new File(filePath));
        }
        listener.onSuccess(filePath);
    }

    private void onExportError(MediaTask task, Throwable e) {
        // Only the message is kept; the original Throwable is not attached as the cause.
        listener.onError(new RuntimeException(e.getMessage()));
    }

    private void onExportProgress(MediaTask task, int type, float progress) {
        // Only type 0 events are reported. The value is divided by exporter.getProgress(), and the
        // event is skipped when that value is zero so the listener never gets an infinite or NaN
        // value; for example, progress 3 and total 6 give 0.5.
        if (type == 0) {
            float total = exporter.getProgress();
            if (Float.compare(total, 0f) != 0) {
                float p = progress / total;
                listener.onProgress(p);
            }
        }
    }
}
