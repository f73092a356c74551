package app.support;

import android.support.annotation.NonNull;

/**
 * Hears the result of a task registered with TaskManager.
 */
public interface cjw {
    void onResult(@NonNull TaskResult taskResult);
}
