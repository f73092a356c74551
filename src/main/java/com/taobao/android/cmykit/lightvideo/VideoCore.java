/*
 * Owns a single lazily created player view and relays its completion, start and error events to
 * whichever PlaybackListener last called start. LightVideo obtains the view, adds it to itself and
 * then calls start. start stops the current playback and defers setting the new source until the
 * calling thread's message queue is next idle. stop marks the core as stopped, so a deferred start
 * that has not yet run is dropped. bufferPosition is reset to 0 on completion and on stop.
 */
package com.taobao.android.cmykit.lightvideo;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.taobao.homeai.foundation.utils.DebugBoxLogger;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import app.support.ConfigProvider;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class VideoCore implements TaoLiveVideoView.b, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {
    public static final String TBLIVE_ORANGE_USE_VIDEO_CACHE = "UseVideoCache";
    private TaoLiveVideoView videoView;
    private boolean pendingStart = false;
    private int bufferPosition;
    private PlaybackListener listener;
    /**
     * This is true until start schedules a source, and true again after stop releases the view;
     * the idle handler checks it before starting.
     */
    private boolean stopped = true;
    private boolean disabled = false;

    @Override
    public void onCompletion(IMediaPlayer mp) {
        bufferPosition = 0;
        if (listener != null) {
            listener.onCompletion();
        }
        DebugBoxLogger.logError(LightVideo.TAG, "onCompletion");
    }

    @Override
    public void onStart(IMediaPlayer mp) {
        if (listener != null) {
            listener.onStart();
        }
        DebugBoxLogger.logError(LightVideo.TAG, "onStart");
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onError();
        }
        DebugBoxLogger.logError(LightVideo.TAG, "onError");
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        bufferPosition = videoView.getCurrentPosition();
    }

    public TaoLiveVideoView obtainVideoView(Context context) {
        if (videoView == null) {
            videoView = new TaoLiveVideoView(context);
            // The view is created once per core: it is configured, forced muted, and registered
            // with this core for completion, start, error and buffering events. Later calls reuse
            // it.
            com.taobao.taobaoavsdk.widget.media.c config = new com.taobao.taobaoavsdk.widget.media.c("ihome");
            config.c = 2;
            config.b = 2;
            videoView.initConfig(config);
            videoView.setConfigAdapter(new ConfigProvider() {
                @Override
                public String getConfig(String namespace, String key, String defaultValue) {
                    if (TBLIVE_ORANGE_USE_VIDEO_CACHE.equals(key)) {
                        return "true";
                    }
                    return defaultValue;
                }
            });
            setMuted(true);

            videoView.registerOnCompletionListener(this);
            videoView.registerOnStartListener(this);
            videoView.registerOnErrorListener(this);
            videoView.registerOnBufferingUpdateListener(this);
        }
        // A view can have only one parent, so it is detached from the previous LightVideo before
        // being handed over. If it is still playing there, playback is stopped.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
            if (videoView.isPlaying()) {
                stop();
            }
        }
        return videoView;
    }

    public void start(final String videoPath, PlaybackListener listener) {
        if (disabled) {
            return;
        }
        // Notifying the previous listener lets that LightVideo show its poster again, since the
        // shared view is leaving it.
        if (this.listener != null && this.listener != listener) {
            this.listener.onStop();
        }
        this.listener = listener;
        if (!TextUtils.isEmpty(videoPath)) {
            stop();
            stopped = false;
            // the new source is set once the main queue is idle, unless stop() was called in between
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    if (stopped) {
                        return false;
                    }
                    videoView.setVideoPath(videoPath);
                    videoView.start();
                    return false;
                }
            });
        }
        pendingStart = false;
        DebugBoxLogger.logError(LightVideo.TAG, "start: " + videoPath);
    }

    public void stop() {
        bufferPosition = 0;
        if (videoView != null) {
            videoView.pause();
            videoView.release();
            stopped = true;
        }
        DebugBoxLogger.logError(LightVideo.TAG, "stop");
    }

    public void setMuted(boolean isMuted) {
        if (videoView != null) {
            videoView.setMuted(isMuted);
        }
    }

    public int getCurrentState() {
        if (videoView != null) {
            return videoView.getCurrentState();
        }
        return 4;
    }

    public interface PlaybackListener {
        void onCompletion();

        void onStart();

        void onError();

        void onStop();

    }
}
