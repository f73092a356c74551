// Stand-in for the video player SDK's playback listener (its obfuscated name).
package com.taobao.avplayer;

public interface ar {
    void onVideoStart();

    void onVideoPrepared(Object player);

    void onVideoPlay();

    void onVideoInfo(Object player, int what, int extra);

    void onVideoFullScreen();

    void onVideoError(Object player, int what, int extra);

    void onVideoComplete();

    void onVideoClose();

    void onVideoSeekTo(int position);

    void onVideoPause(boolean byUser);

    void onVideoNormalScreen();

    void onVideoProgressChanged(int position, int buffered, int duration);
}
