/*
 * Entry point for uploads: the constructor makes sure the TaskManager singleton exists, backed by
 * the draft directory, then hands videos either to it as tracked tasks or straight to
 * VideoUploadHelper as an untracked Single.
 */
package com.taobao.taopai.business.module.upload;

import android.content.Context;

import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.tracking.EventSink;

import io.reactivex.Single;

import app.support.MediaFileHelper;

public class UploadClient{

    /**
     * Same numbers as the status constants in TaskManager.
     */
    public final static int STATUS_WAITING = 0;
    public final static int STATUS_UPLOADING = 1;
    public final static int STATUS_PAUSED = 2;
    public final static int STATUS_FAILD = 3;
    public final static int STATUS_RETRY = 4;

    private final TaskManager taskManager;

    public UploadClient(Context context) {
        initCache(context);
        taskManager = TaskManager.getInstance();
    }

    public void upload(ShareVideoInfo item, EventSink eventSink) {
        taskManager.addTask(item, eventSink);
    }

    public Single<ShareVideoInfo> uploadObservable(ShareVideoInfo item, EventSink eventSink) {
        return VideoUploadHelper.uploadObservable(taskManager, item, eventSink);
    }

    public static void initCache(Context context) {
        // Only the first call in a process sets the cache directory.
        TaskManager.init(MediaFileHelper.getDraftDir(context));
    }
}
