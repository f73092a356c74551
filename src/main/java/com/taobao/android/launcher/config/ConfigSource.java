package com.taobao.android.launcher.config;

import com.taobao.android.launcher.biz.task.LauncherTaskBase;

/**
 * Where the launcher reads the jobs of each stage and the task standing under each job name.
 */
public interface ConfigSource<T> {

    LaunchStages<T> getStages();

    /**
     * @return a new task for the job, or null when the app has no task under that name
     */
    LauncherTaskBase createTask(T name);
}
