/*
 * Keeps a process-wide list of video upload tasks and stores each one as a Java-serialized file in
 * a cache directory, so unfinished uploads are still there after a restart. init creates the
 * single instance, and it reads back every readable file and marks each task for retry. addTask
 * creates a task, saves it, puts it at the front of the list and starts its upload through
 * VideoUploadHelper, with a TaskObserver watching the result. On failure the observer marks the
 * task and reports the error; on success it reports 100 percent and removes the task and its file.
 * Progress, errors, removals and task-count changes go out to the registered TaskCallback
 * listeners.
 */
package com.taobao.taopai.business.module.upload;

import android.support.annotation.NonNull;

import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.util.FileNameUtil;
import com.taobao.taopai.tracking.EventSink;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.support.Logger5;

/**
 * 任务以序列化文件的形式持久化在缓存目录中.
 */
class TaskManager {
    private static final String TAG = "TaoPai_TaskManager";

    /**
     * 上传状态：等待上传
     */
    public final static int STATUS_WAITING = 0;
    /**
     * 上传状态：正在上传
     */
    public final static int STATUS_UPLOADING = 1;
    /**
     * 上传状态：暂停上传
     */
    public final static int STATUS_PAUSED = 2;
    /**
     * 上传状态：上传失败
     */
    public final static int STATUS_FAILD = 3;
    /**
     * 上传状态：从缓存目录中恢复的，重新上传
     */
    public final static int STATUS_RETRY = 4;

    private static TaskManager instance;

    /**
     * Wrapped as a synchronized list so that each single add, remove or contains call is atomic;
     * new tasks go in at index 0, while restored tasks are appended in directory order.
     */
    private final List<TaskModel> tasks = Collections.synchronizedList(new ArrayList<>());

    private final List<TaskCallback> listeners = Collections.synchronizedList(new ArrayList<>());

    /**
     * Starts at 0 in each process, so the first task created gets id 1.
     */
    private final AtomicInteger taskIdGenerator = new AtomicInteger();

    private File cacheDir;

    /**
     * 必须先调用 {@link #init(File)} 再调用 {@link #getInstance()} 或者其他方法
     *
     * @return instance
     */
    static TaskManager getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls are ignored, even when they pass
     * another directory.
     */
    public static synchronized void init(File cacheDir) {
        if (instance == null) {
            instance = new TaskManager(cacheDir);
        }
    }

    /**
     * Creates the directory if it is missing and reads back the saved tasks right away, so
     * construction does disk I/O on the calling thread.
     */
    private TaskManager(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
        loadTasks();
    }

    /**
     * Files that cannot be read are skipped; each restored task is set to STATUS_RETRY and
     * appended but not started here, so it waits for restartTask.
     */
    public synchronized void loadTasks() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            TaskModel taskModel = readModel(file);
            if (taskModel != null) {
                taskModel.status = STATUS_RETRY;
                tasks.add(taskModel);
            }
        }
    }

    public void addTask(ShareVideoInfo videoInfo, EventSink eventSink) {
        addTask(videoInfo, null, eventSink);
    }

    /**
     * Listeners hear the new count only after the upload has been subscribed; a null video or a
     * duplicate task makes this a no-op with no notification.
     */
    public void addTask(ShareVideoInfo videoInfo, List<VideoTagInfo> pedestalTags, EventSink eventSink) {
        TaskModel task = createTask(videoInfo, pedestalTags);
        if (task == null) {
            return;
        }
        startTask(task, eventSink);
        dispatchTaskCountChanged(tasks.size());
    }

    private TaskModel createTask(ShareVideoInfo videoInfo, List<VideoTagInfo> pedestalTags) {
        if (videoInfo == null) {
            return null;
        }

        // The id is drawn before the duplicate check, so a rejected task still uses up a number.
        int id = taskIdGenerator.incrementAndGet();
        TaskModel model = TaskModel.create(id, videoInfo, pedestalTags);
        // Duplicate detection relies on TaskModel's equality; when a match is found the new model
        // is dropped and not saved.
        if (tasks.contains(model)) {
            return null;
        }
        // The file is written before the task joins the list, so a task stays on disk during its
        // upload and comes back as a retry after a restart.
        save(model);
        tasks.add(0, model);
        return model;
    }

    private void startTask(@NonNull TaskModel model, EventSink eventSink) {
        // Status is set before subscribing, so it already reads UPLOADING if the upload reports
        // back at once.
        model.status = STATUS_UPLOADING;
        VideoUploadHelper.uploadObservable(this, model.video, eventSink).subscribe(new TaskObserver(model));
    }

    private void deleteFile(TaskModel newModel) {
        File file = new File(cacheDir, cacheFileName(newModel));
        file.delete();
    }

    /**
     * Synchronized on the manager, like loadTasks; a null video is dropped before it reaches the
     * listeners.
     */
    public synchronized void reportProgress(ShareVideoInfo video, int progress) {
        if (video == null) {
            return;
        }
        dispatchProgress(video, progress);
    }

    /**
     * serialize the model to the storage
     *
     * @param model to be serialized
     */
    public void save(TaskModel model) {
        if (model == null || model.video == null) {
            return;
        }
        // The file name depends only on the video's local path, so saving the same video twice
        // overwrites one file, and remove later finds it by the same name.
        File file = new File(cacheDir, cacheFileName(model));
        writeModel(file, model);
    }

    private void notifyError(ShareVideoInfo videoInfo, Throwable throwable) {
        dispatchError(videoInfo, throwable);
    }

    /**
     * 派发上传进度
     *
     * @param video    正在准备上传的 video
     * @param progress 进度 {@code 0~100}
     */
    private void dispatchProgress(@NonNull ShareVideoInfo video, int progress) {
        // Listeners are called in registration order; the size is read once, before the loop.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onUploadProgress(video, progress);
        }
    }

    /**
     * The task leaves the list before dispatch, so the count sent to listeners already leaves it
     * out.
     */
    public void remove(TaskModel model) {
        tasks.remove(model);
        deleteFile(model);
        dispatchRemoved(model);
    }

    private void dispatchRemoved(TaskModel model) {
        if (model == null || model.video == null) {
            return;
        }

        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            // Each listener gets the finished video through onVideoInfoReady, followed by the new
            // task count.
            listeners.get(i).onVideoInfoReady(model.video);
        }
        dispatchTaskCountChanged(tasks.size());
    }

    /**
     * 派发任务错误
     *
     * @param videoInfo 出错的任务
     * @param throwable 错误出的异常
     */
    private void dispatchError(ShareVideoInfo videoInfo, Throwable throwable) {
        if (videoInfo == null) {
            return;
        }

        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onUploadError(videoInfo, throwable);
        }
    }

    private void dispatchTaskCountChanged(int count) {
        Logger5.debug(TaskManager.TAG, "dispatchOnTaskCountChanged() called with: count = [" + count + "]");
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onStateChanged(count);
        }
    }

    public void addListener(TaskCallback listener) {
        // Null listeners and listeners already registered are ignored, so each listener is called
        // once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TaskCallback listener) {
        listeners.remove(listener);
    }

    public List<TaskModel> getTasks() {
        // Returns a copy, so callers can iterate over it without the list's lock, and their
        // changes do not affect the manager.
        return new ArrayList<>(tasks);
    }

    /** Uploads a failed or restored task again. */
    public void restartTask(TaskModel task) {
        // Passes no EventSink to VideoUploadHelper; the same model object is reused and set back
        // to STATUS_UPLOADING.
        startTask(task, null);
    }

    private class TaskObserver implements SingleObserver<ShareVideoInfo> {
        TaskModel model;

        public TaskObserver(@NonNull TaskModel model) {
            this.model = model;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
        }

        @Override
        public void onSuccess(ShareVideoInfo shareVideoInfo) {
            onUploadSuccess(shareVideoInfo);
        }

        @Override
        public void onError(Throwable e) {
            Logger5.errorWithCause(TAG, "onError: ", e);
            // The task and its cache file stay in place with STATUS_FAILD, so it can be started
            // again with restartTask.
            model.status = STATUS_FAILD;
            if (e instanceof TaskThrowable) {
                Logger5.error(TAG, "本地文件不存在！上传失败");
            }
            notifyError(model.video, e);
        }

        public void onUploadSuccess(ShareVideoInfo info) {
            Logger5.debug(TAG, "onNext: ");
            // Listeners see 100 percent before the removal callbacks, so a successful task reaches
            // full progress first.
            dispatchProgress(info, 100);
            Logger5.error(TAG, "****onCompleted: "
            );
            remove(model);
        }
    }

    /**
     * Errors are logged and not thrown, so after a failed write the task exists only in memory and
     * the caller is not told.
     */
    private static void writeModel(File file, TaskModel model) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(model);
        } catch (IOException e) {
            Logger5.errorWithCause(TAG, "failed to save file", e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }

            } catch (IOException e) {
                Logger5.errorWithCause(TAG, "failed to close file", e);
            }
        }
    }

    /**
     * Returns null on I/O or class errors and keeps the file; a file whose object is not a
     * TaskModel is deleted so it is not read again.
     */
    private static TaskModel readModel(File file) {
        ObjectInputStream inputStream = null;
        try {
            inputStream = new ObjectInputStream(new FileInputStream(file));
            Object object = inputStream.readObject();
            if (object instanceof TaskModel) {
                return (TaskModel) object;
            }
            file.delete();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Passes the video's local path to FileNameUtil, so tasks for the same path share one cache
     * file.
     */
    private static String cacheFileName(TaskModel model) {
        if (model == null || model.video == null) {
            return "";
        }
        return FileNameUtil.fileNameFor(model.video.mLocalVideoPath);
    }


}
