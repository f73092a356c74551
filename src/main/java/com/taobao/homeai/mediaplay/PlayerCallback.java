/*
 * Events a player reports to its listener: lifecycle steps, loading and buffering, progress in
 * milliseconds, full-screen, mute, size and control-bar visibility changes, and view attach and
 * detach, plus a boolean back-key hook and errors flagged for 4G.
 */
package com.taobao.homeai.mediaplay;

import android.view.View;

public interface PlayerCallback {

    void onPlayPrepared();

    void onPlayStart();

    void onPlayPaused();

    void onLoadingChanged(boolean loading);

    void onProgressChanged(int currentTimeMs, int totalTimeMs);

    void onFullScreenChanged(boolean fullscreen);

    void onMuteChanged(boolean mute);

    void onPlayStateChanged(boolean playing);

    void onPlayError(boolean is4g, String code, String msg);

    void onPlayComplete();

    void onSizeChanged(int width, int height, int radio);

    void onBufferingStart();

    void onBufferingEnd();

    boolean shouldInterceptBack(boolean unShowFull);

    void onControlsVisibilityChanged(boolean visible);

    void onViewAttached(View view);

    void onViewDetached(View view);

}
