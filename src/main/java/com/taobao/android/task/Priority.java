package com.taobao.android.task;

/**
 * The level a task is posted with; the thread info listener is told it with the task's times.
 * UI_TOP marks work that a screen waits on.
 */
public interface Priority {

    int UI_TOP = 0;
}
