/*
 * Receives log lines per level with a tag, a message and an optional throwable; TaopaiLog forwards
 * to the one installed delegate.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface LogDelegate {

    void onDebug(@NonNull String tag, @NonNull String message, @Nullable Throwable throwable);

    void onInfo(@NonNull String tag, @NonNull String message, @Nullable Throwable throwable);

    void onWarn(@NonNull String tag, @NonNull String message, @Nullable Throwable throwable);

    void onError(@NonNull String tag, @NonNull String message, @Nullable Throwable throwable);
}
