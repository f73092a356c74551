/*
 * Closeable contract for a media stream that may report a format, accepts tracks by id and format,
 * and sends completion or errors to nullable listeners. Callers drive it with start, stop and
 * setPaused.
 */
package app.support;

import android.media.MediaFormat;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Closeable;

public interface MediaStream extends Closeable {

    @Nullable
    MediaFormat getFormat();

    void addTrack(int trackId, @NonNull MediaFormat format);

    void setCompletionListener(@Nullable ResultCallback4<MediaStream, MediaFormat> listener);

    void setErrorListener(@Nullable TriCallback<MediaStream, MediaFormat, Throwable> listener);

    void setPaused(boolean paused);

    void start();

    void stop();

    MediaTrack getTrack();

    /**
     * This override has no throws clause, so closing a MediaStream throws no checked IOException.
     */
    @Override
    void close();

}
