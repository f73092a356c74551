package com.taobao.android.launcher.impl;

import com.taobao.android.job.core.task.ExecutionResult;
import com.taobao.android.job.core.task.TaskCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, for each job name, whether its last run succeeded.
 */
public class StatusTracker implements TaskCallback<String, Void> {

    private final Map<String, Boolean> status = new HashMap<String, Boolean>();

    @Override
    public synchronized void onTaskFinished(ExecutionResult<String, Void> result) {
        status.put(result.getId(), result.isSuccess());
    }

    /**
     * @return true once the job has run without failing
     */
    public synchronized boolean isFinished(String name) {
        Boolean ok = status.get(name);
        return ok != null && ok;
    }
}
