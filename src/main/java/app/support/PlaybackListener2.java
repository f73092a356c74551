/*
 * Callbacks a player uses to report preparation, start and progress by index.
 */
package app.support;

public interface PlaybackListener2 {
    void onProgress(int playIndex, int progress);

    void onStart(int playIndex);

    void onPrepared(int playIndex);
}
