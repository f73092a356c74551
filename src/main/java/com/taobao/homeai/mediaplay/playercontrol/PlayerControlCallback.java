/*
 * Receives player events from a control: play, pause, video size changes, control visibility,
 * position in seconds, and screen type updates.
 */
package com.taobao.homeai.mediaplay.playercontrol;

import com.taobao.mediaplay.MediaPlayScreenType;

public interface PlayerControlCallback {
    void onPlay();
    void onPause();
    void onVideoSizeChanged(int w, int h, int needScaled);
    void setControlsVisible(boolean show);
    void setCurrentPosition(int seconds);
    void setScreenType(MediaPlayScreenType type);

    void onScreenTypeChanged(MediaPlayScreenType type);
}
