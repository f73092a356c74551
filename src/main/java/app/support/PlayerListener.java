/*
 * Player callbacks: prepared, progress as a float, and completion.
 */
package app.support;

public interface PlayerListener{
    void onPrepared();
    void onProgress(float progress);
    void onCompleted();
}
