package com.taobao.android.task;

/**
 * The name a task is known by in reports: a TaggedRunnable's tag, else its class name.
 */
public class RunnableNameUtil {

    public static String getInnerRunnableName(Runnable runnable) {
        return runnable instanceof Coordinator.TaggedRunnable ? ((Coordinator.TaggedRunnable) runnable).tag : runnable.getClass().getName();
    }
}
