package com.taobao.taopai.business.music;

/**
 * Playback events of app.support.SingletonMusicPlayer, each tagged with the key id (list position)
 * the track was played with. Written from its callers (music2/TPSelectOtherMusicActivity).
 */
public interface MusicPlayerCallback {

    void onPlayCompleted(int keyId);

    void onPlayStart(int keyId);

    void onProgress(int keyId, int playedTime);

    void onPlayError(int keyId);
}
