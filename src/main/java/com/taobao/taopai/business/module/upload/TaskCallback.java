package com.taobao.taopai.business.module.upload;

import com.taobao.taopai.business.share.model.ShareVideoInfo;

/**
 * Hears from the upload queue: a queued video's progress (-1 on failure), its error, its video info once it is
 * uploaded and saved (the task then leaves the queue), and the number of tasks left.
 */
public interface TaskCallback {

    void onVideoInfoReady(ShareVideoInfo shareVideoInfo);

    void onUploadProgress(ShareVideoInfo shareVideoInfo, int progress);

    void onUploadError(ShareVideoInfo shareVideoInfo, Throwable throwable);

    void onStateChanged(int taskCount);
}
