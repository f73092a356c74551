// Stand-in for the AV SDK's TaoLiveVideoView: a device stand-in that shows the cover image on a black frame and keeps
// path, mute, loop and play state; nothing is decoded. A start with a path tells the start listeners; no frame
// is played, so no buffering, completion or error is ever reported.
package com.taobao.taobaoavsdk.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.support.ConfigProvider;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TaoLiveVideoView extends FrameLayout {

    /** Told when playback starts. */
    public interface b {
        void onStart(IMediaPlayer mp);
    }

    /** Player states as getCurrentState answers them. */
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private final List<b> startListeners = new ArrayList<>();
    private ConfigProvider configAdapter;
    private final ImageView coverView;
    private c config;
    private String videoPath;
    private boolean muted;
    private boolean looping;
    private boolean playing;

    public TaoLiveVideoView(Context context) {
        this(context, null);
    }

    public TaoLiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaoLiveVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.BLACK);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initConfig(c config) {
        this.config = config;
    }

    public void setCoverImg(Drawable drawable, boolean show) {
        coverView.setImageDrawable(drawable);
        coverView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void start() {
        playing = videoPath != null;
        if (playing) {
            for (b listener : new ArrayList<>(startListeners)) {
                listener.onStart(null);
            }
        }
    }

    public void registerOnStartListener(b listener) {
        startListeners.add(listener);
    }

    public void registerOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
    }

    public void registerOnErrorListener(IMediaPlayer.OnErrorListener listener) {
    }

    public void registerOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
    }

    /** Nothing is decoded, so the position stays at the start. */
    public int getCurrentPosition() {
        return 0;
    }

    public int getCurrentState() {
        return playing ? STATE_PLAYING : STATE_PAUSED;
    }

    /** The settings the player reads (e.g. whether to cache the video). */
    public void setConfigAdapter(ConfigProvider adapter) {
        this.configAdapter = adapter;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        playing = false;
        videoPath = null;
    }
}
