/*
 * Task lifecycle states; Task.setStatus passes each state's ordinal to native code.
 */
package com.alibaba.acetiny;

public enum TaskStatus {
    Running,
    Finished,
    Failed,
}
