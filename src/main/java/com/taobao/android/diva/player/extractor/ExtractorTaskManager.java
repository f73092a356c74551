package com.taobao.android.diva.player.extractor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs extractor tasks one after another on a background thread and keeps the running ones by id.
 */
public class ExtractorTaskManager {
    private static final ExtractorTaskManager sInstance = new ExtractorTaskManager();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Map<String, ExtractorTask> mTasks = new ConcurrentHashMap<>();

    public static ExtractorTaskManager getInstance() {
        return sInstance;
    }

    public void submitTask(final ExtractorTask task) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (task.getTaskId() != null) {
                    mTasks.put(task.getTaskId(), task);
                }
                task.run();
            }
        });
    }

    public void finishTask(String taskId) {
        if (taskId != null) {
            mTasks.remove(taskId);
        }
    }

    public void cancelTask(ExtractorTask task) {
        task.cancel();
        finishTask(task.getTaskId());
    }
}
