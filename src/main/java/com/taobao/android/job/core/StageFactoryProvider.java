/*
 * Returns a new DefaultStageFactory bound to the engine's executor on every call.
 */
package com.taobao.android.job.core;

public class StageFactoryProvider {

    public static <T, R> StageFactory<T, R> create(final JobEngine<T, R> engine) {
        return new DefaultStageFactory<>(engine);
    }
}
