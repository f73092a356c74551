package com.taobao.taopai.business.module.upload;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.tracking.EventSink;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * The pages' hold on the upload queue (TaskManager, kept where the upload client keeps it): queued publishes that go on in the
 * background and come back after a restart, the publishes that a page waits for, and the queue's state for the
 * upload manager page.
 */
public class TaskController {

    private final TaskManager manager;
    private TaskCallback taskCallback;

    public TaskController(Context context) {
        UploadClient.initCache(context);
        manager = TaskManager.getInstance();
    }

    /** The one callback of this controller's owner; it replaces the one set before. */
    public void setTaskCallback(TaskCallback callback) {
        removeCallback(taskCallback);
        taskCallback = callback;
        addCallback(callback);
    }

    public void addCallback(TaskCallback callback) {
        manager.addListener(callback);
    }

    public void removeCallback(TaskCallback callback) {
        manager.removeListener(callback);
    }

    public List<TaskModel> getTasks() {
        return manager.getTasks();
    }

    /** Queues the video: it uploads and is saved (mtop.media.item.video.save) in the background. */
    public void publish(ShareVideoInfo info, List<VideoTagInfo> pedestalTags, EventSink tracker) {
        manager.addTask(info, pedestalTags, tracker);
    }

    /** A material is queued as a video is. */
    public void publishMaterial(ShareVideoInfo info, EventSink tracker) {
        publish(info, null, tracker);
    }

    /** Uploads the video and its cover and saves it, for a page that waits. */
    public Single<ShareVideoInfo> publishAsync(ShareVideoInfo info) {
        return VideoUploadHelper.uploadObservable(manager, info, null);
    }

    public Single<ShareVideoInfo> publishMaterialAsync(ShareVideoInfo info, EventSink tracker) {
        return VideoUploadHelper.uploadObservable(manager, info, tracker);
    }

    /** Uploads and submits the video to the content platform (mtop.taobao.content.publish.wireless.video.submit). */
    public Single<ShareVideoInfo> publishGohiAsync(ShareVideoInfo info, EventSink tracker) {
        return VideoUploadHelper.submitVideo(info, tracker);
    }

    public void reupload(TaskModel task) {
        manager.restartTask(task);
    }

    /** The page leaves: the queue is written down as it stands, so it comes back after a restart. */
    public void onStop() {
        for (TaskModel task : manager.getTasks()) {
            manager.save(task);
        }
    }

    /** The queue as the upload page shows it: one row per task, keyed by the local video. */
    public List<JSONObject> toBizData(List<TaskModel> tasks) {
        List<JSONObject> rows = new ArrayList<>();
        for (TaskModel task : tasks) {
            JSONObject row = new JSONObject();
            row.put("taskKey", task.video.mLocalVideoPath);
            row.put("title", task.video.mTitle);
            row.put("cover", task.video.mLocalVideoCoverPath);
            row.put("progress", task.progress);
            row.put("status", task.status);
            rows.add(row);
        }
        return rows;
    }
}
