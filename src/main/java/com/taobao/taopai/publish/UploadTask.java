/*
 * Implements com.uploader.export.b for one upload item of a PublishJob. Each callback sets this
 * task's state code, then reports to the owning job: wait, start, resume, pause and progress go
 * through onTaskUpdated, while success, failure and cancel go through onTaskFinished. On success
 * it keeps result.b() as remoteUrl and takes mediaFileId from an UploadBizResult parsed from
 * result.a(). On failure it wraps three fields of the error object in a PublicationException,
 * which PublishJob.getError returns.
 */
package com.taobao.taopai.publish;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.api.publish.JobState;
import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.api.publish.PublicationTask;
import com.taobao.taopai.business.module.upload.UploadBizResult;
import com.taobao.taopai.business.module.upload.UploadRequest;
import com.uploader.export.g;
import com.uploader.export.h;

class UploadTask implements PublicationTask, com.uploader.export.b {
    public static final String CODE_CONNECTION = "100";

    public static final String CODE_PREPARE = "200";

    public static final String CODE_SERVER = "300";

    public static final String CODE_DECODE = "400";

    public static final String ERROR_SERVER_FILE_TOO_LARGE = "20012";

    private final UploadRequest uploadItem;

    private final PublishJob job;

    /**
     * Position of this task in the job's task list, assigned by the PublishJob constructor.
     */
    private final int index;

    // 0 waiting, 1 success, 2 running, 3 paused, -1 failure, -2 cancelled
    @JobState
    private int state = 0;

    private String remoteUrl;

    private int progress;

    private PublicationException error;

    private String mediaFileId;

    public UploadTask(
            int index,
            UploadRequest uploadItem,
            PublishJob job
    ) {
        this.index = index;
        this.uploadItem = uploadItem;
        this.job = job;
    }

    public UploadRequest getUploadItem() {
        return uploadItem;
    }

    @Override
    public String getMediaFileId() {
        return mediaFileId;
    }

    public PublicationException getError() {
        return error;
    }

    @JobState
    public int getState() {
        return state;
    }

    @Override
    public void onWait(g task) {
        this.state = 0;
        this.job.onTaskUpdated(this);
    }

    @Override
    public void onStart(g task) {
        this.state = 2;
        this.job.onTaskUpdated(this);
    }

    @Override
    public void onResume(g task) {
        this.state = 2;
        this.job.onTaskUpdated(this);
    }

    @Override
    public void onPause(g task) {
        this.state = 3;
        this.job.onTaskUpdated(this);
    }

    @Override
    public void onSuccess(g task, com.uploader.export.c result) {
        // The state is set before the job is told, so computeState counts this task as finished.
        this.state = 1;
        this.remoteUrl = result.b();
        String json = result.a();
        if (null != json) {
            UploadBizResult bizResult = null;
            try {
                // A parse failure is swallowed: mediaFileId stays null, but the task still counts
                // as a success.
                bizResult = JSON.parseObject(json, UploadBizResult.class);
            } catch (Exception ignore) {
            }
            if (null != bizResult) {
                this.mediaFileId = bizResult.mediaCloudFileId;
            }
        }
        this.job.onTaskFinished(this);
    }

    @Override
    public void onFailure(g task, h uploadError) {
        this.state = -1;
        // The error is stored before notifying, so PublishJob.getError already sees it when
        // observers ask.
        this.error = new PublicationException(uploadError.a, uploadError.b, uploadError.c);
        this.job.onTaskFinished(this);
    }

    @Override
    public void onCancel(g task) {
        this.state = -2;
        this.job.onTaskFinished(this);
    }

    @Override
    public void onProgress(g task, int progress) {
        // Only progress changes here; the job is still marked running by onTaskUpdated.
        this.progress = progress;
        this.job.onTaskUpdated(this);
    }
}
