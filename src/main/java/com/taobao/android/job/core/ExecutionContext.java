package com.taobao.android.job.core;

/**
 * How a stage runs its layers.
 */
public final class ExecutionContext {

    /**
     * Blocking tasks run in the caller's thread, the others in the engine's pool; each layer
     * waits for all of its tasks before the next one starts.
     */
    public static final ExecutionContext DEFERRABLE = new ExecutionContext(true);

    /**
     * Every task runs in the caller's thread, in order.
     */
    public static final ExecutionContext DIRECT = new ExecutionContext(false);

    public final boolean usePool;

    private ExecutionContext(boolean usePool) {
        this.usePool = usePool;
    }
}
