/*
 * Process-wide player that prepares a path or URL asynchronously and starts as soon as preparation
 * completes. It tells a PlaybackListener2 of preparation and start, and a separate callback of
 * completion, each with the index given to play. One MediaPlayer is reused by resetting it before
 * every new source. A server-died error releases it and drops the singleton, so getInstance builds
 * a fresh one.
 */
package app.support;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.IOException;

/**
 * 简单单例播放器。播放本地路径、在线url音乐。
 */
public class SingletonMusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SingletonMusicPlayer instance;

    private MediaPlayer mediaPlayer = new MediaPlayer();

    private boolean prepared = false;
    private boolean paused = false;
    private int playIndex = -1;

    private PlaybackListener2 listener;

    public void setListener(PlaybackListener2 listener) {
        this.listener = listener;
    }

    private com.taobao.taopai.business.music.MusicPlayerCallback callback;

    /** Told when a track plays to its end (music2/TPSelectOtherMusicActivity). */
    public void setCallback(com.taobao.taopai.business.music.MusicPlayerCallback callback) {
        this.callback = callback;
    }

    public static SingletonMusicPlayer getInstance() {
        if (instance == null) {
            synchronized (SingletonMusicPlayer.class) {
                if (instance == null) {
                    instance = new SingletonMusicPlayer();
                }
            }
        }

        return instance;
    }

   //*********************************************************************
    // 播放控制，开发者主要调用play方法
    //*********************************************************************
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * 进行播放
     */
    public void play(@NonNull String path, boolean playAfterComplete, int position) {
        // With playAfterComplete set and the player marked paused, the current source restarts
        // without being prepared again.
        if (playAfterComplete && paused) {
            // 播放结束后重新播放
            startPlayback();
            return;
        }

        // position becomes the play index passed to the listeners, not a seek offset.
        prepare(path, position);
    }

    /**
     * 开始播放音频，并且回调开始播放
     */
    private void startPlayback() {
        mediaPlayer.start();
        setPaused(false);

        if (listener != null) {
            listener.onStart(playIndex);
        }
    }

    private void setPaused(boolean b) {
        paused = b;
    }

    /**
     * 释放播放器
     */
    public void release() {
        reset();
        mediaPlayer.release();
        // Clearing the instance lets getInstance build a new player; any kept reference to this
        // one has a null MediaPlayer and must not be used.
        instance = null;
        mediaPlayer = null;
    }

    /**
     * 重置状态位。
     */
    private void reset() {
        paused = false;
        prepared = false;
        mediaPlayer.reset();
    }

    public void stop() {
        reset();

        if (playIndex != -1 && listener != null) {
            playIndex = -1;
        }
    }

    private boolean prepare(String path, int playIndex) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        try {
            // reset returns the MediaPlayer to its idle state, which setDataSource requires when a
            // player is reused.
            reset();
            this.playIndex = playIndex;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } catch (IOException e) {
            // Failures are reported only through the return value; nothing is sent to the
            // listeners.
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }

        mediaPlayer.setOnErrorListener(this);

        return true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 播放器状态监听
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onPlayCompleted(playIndex);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            reset();
            return false;
        }
        prepared = false;
        // After release this object is unusable; callers must fetch a new one through getInstance.
        release();

        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null) {
            listener.onPrepared(playIndex);
        }

        // prepared is set after the listener hears onPrepared, then playback starts and onStart
        // follows.
        prepared = true;
        startPlayback();
    }
}
