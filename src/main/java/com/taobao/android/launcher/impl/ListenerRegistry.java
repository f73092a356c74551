/*
 * Fans each finished-task result out to every registered listener, in registration order.
 */
package com.taobao.android.launcher.impl;

import com.taobao.android.job.core.task.ExecutionResult;
import com.taobao.android.job.core.task.TaskCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every finished task to the registered listeners.
 */
public class ListenerRegistry implements TaskCallback<String, Void> {

    private final List<TaskCallback<String, Void>> listeners = new CopyOnWriteArrayList<TaskCallback<String, Void>>();

    public void register(TaskCallback<String, Void> listener) {
        // Null and already-registered listeners are ignored, so a listener is told of each result
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onTaskFinished(ExecutionResult<String, Void> result) {
        // The copy-on-write list lets registration run while results are being delivered; an
        // exception from one listener stops delivery to the rest.
        for (TaskCallback<String, Void> listener : listeners) {
            listener.onTaskFinished(result);
        }
    }
}
