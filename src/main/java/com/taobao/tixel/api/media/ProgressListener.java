package com.taobao.tixel.api.media;

/**
 * Progress reporting interface.
 *
 * @param <T> type of the task
 */
public interface ProgressListener<T> {

    /**
     * Update progress for a component.
     *
     * @param task The task object.
     * @param component The component id.
     * @param progress The progress.
     */
    void onProgress(T task, int component, float progress);
}
