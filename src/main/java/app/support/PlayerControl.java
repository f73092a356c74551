/*
 * Minimal playback control: start, seek to a position, and attach a listener.
 */
package app.support;

public interface PlayerControl {
    void start();
    void seek(long pts);
    void setListener(PlayerListener listener);
}
