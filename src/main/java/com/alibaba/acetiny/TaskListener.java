/*
 * Base listener whose onEvent overloads do nothing unless a subclass overrides them.
 */
package com.alibaba.acetiny;

public class TaskListener {
    public void onEvent(Task task, String taskType) {
    }

    public void onEvent(Task task, String taskType, String subType) {
    }
}
