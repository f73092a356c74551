/*
 * Runs extractor tasks one at a time on a single background thread, shared through one instance.
 * submitTask puts the task in a concurrent pending set and queues a runnable. When its turn comes,
 * the runnable runs the task only if it is still pending, and takes it out of the set afterwards.
 * finishTask and cancelTask also take tasks out of the set, so a task removed before its turn is
 * skipped.
 */
package com.taobao.android.diva.player.extractor;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs extractor tasks one after another on a background thread; a task cancelled before its
 * turn does not run.
 */
public class ExtractorTaskManager {
    private static final ExtractorTaskManager sInstance = new ExtractorTaskManager();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Set<ExtractorTask> mPending = ConcurrentHashMap.newKeySet();

    public static ExtractorTaskManager getInstance() {
        return sInstance;
    }

    public void submitTask(final ExtractorTask task) {
        mPending.add(task);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mPending.contains(task)) {
                    try {
                        task.run();
                    } finally {
                        mPending.remove(task);
                    }
                }
            }
        });
    }

    public void finishTask(String taskId) {
        for (ExtractorTask task : mPending) {
            // A null id matches no task; every pending task with an equal id is removed.
            if (taskId != null && taskId.equals(task.getTaskId())) {
                mPending.remove(task);
            }
        }
    }

    public void cancelTask(ExtractorTask task) {
        task.cancel();
        mPending.remove(task);
    }
}
