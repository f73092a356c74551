// Stand-in for the media player SDK's playback lifecycle listener.
package com.taobao.mediaplay.player;

import com.taobao.mediaplay.MediaPlayScreenType;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface MediaPlayLifecycleListener {
    void onMediaStart();

    void onMediaPlay();

    void onMediaPause(boolean fromUser);

    void onMediaPrepared(IMediaPlayer player);

    void onMediaComplete();

    void onMediaError(IMediaPlayer player, int what, int extra);

    void onMediaInfo(IMediaPlayer player, long what, long extra, long ext2, Object obj);

    void onMediaScreenChanged(MediaPlayScreenType screenType);

    void onMediaProgressChanged(int currentPosition, int bufferPercent, int duration);

    void onMediaSeekTo(int position);
}
