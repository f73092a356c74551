// Stand-in for the mini-app engine (Ariver, a host this build has not): the executors a bridge action can run on.
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    UI,
    /** On the caller's thread. */
    SYNC,
    /** On a background thread when nothing more urgent runs. */
    IDLE,
    /** On a background thread, at once, for what is about to show. */
    URGENT_DISPLAY,
    /** On a background thread, at once. */
    URGENT
}
