package com.taobao.android.job.core;

/**
 * Decides which tasks of a stage are run.
 */
public interface StagePolicy<T, R> {

    boolean shouldRun(T id);
}
