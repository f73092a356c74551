/*
 * Single no-argument event callback that a VideoCard receives through setListener.
 */
package app.support;

public interface VideoCardCallback {
    void onEvent();
}
