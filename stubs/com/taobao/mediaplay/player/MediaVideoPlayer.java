// Stand-in for the media player SDK's video player component (reached through MediaContext.getVideo()): a device stand-in
// that decodes nothing; it keeps the play state and position and tells its lifecycle listeners.
package com.taobao.mediaplay.player;

import java.util.ArrayList;
import java.util.List;

public class MediaVideoPlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private int state = STATE_IDLE;
    private int position;
    private int duration;
    private MediaPlayLifecycleListener lifecycleListener;
    private final List<MediaPlayLifecycleListener> listeners = new ArrayList<>();

    public void setMediaPlayLifecycleListener(MediaPlayLifecycleListener listener) {
        this.lifecycleListener = listener;
    }

    /** Adds a further lifecycle listener. */
    public void a(c listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private List<MediaPlayLifecycleListener> all() {
        List<MediaPlayLifecycleListener> all = new ArrayList<>();
        if (lifecycleListener != null) {
            all.add(lifecycleListener);
        }
        for (MediaPlayLifecycleListener l : listeners) {
            if (!all.contains(l)) {
                all.add(l);
            }
        }
        return all;
    }

    /** Starts playing from the current position. */
    public void b() {
        state = STATE_PLAYING;
        for (MediaPlayLifecycleListener l : all()) {
            l.onMediaStart();
        }
    }

    /** Resumes after a pause. */
    public void c() {
        if (state == STATE_IDLE) {
            b();
            return;
        }
        state = STATE_PLAYING;
        for (MediaPlayLifecycleListener l : all()) {
            l.onMediaPlay();
        }
    }

    /** Pauses at the user's request. */
    public void d() {
        pause(true);
    }

    public void pause(boolean fromUser) {
        if (state != STATE_PLAYING) {
            return;
        }
        state = STATE_PAUSED;
        for (MediaPlayLifecycleListener l : all()) {
            l.onMediaPause(fromUser);
        }
    }

    /** The length in milliseconds (0 while nothing is decoded). */
    public int e() {
        return duration;
    }

    public int getDuration() {
        return duration;
    }

    /** The play state: 1 playing, 2 paused, 0 otherwise. */
    public int g() {
        return state;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getCurrentPosition() {
        return position;
    }

    public void seekTo(int position) {
        this.position = Math.max(0, position);
        for (MediaPlayLifecycleListener l : all()) {
            l.onMediaSeekTo(this.position);
        }
    }

    public void notifyScreenChanged(com.taobao.mediaplay.MediaPlayScreenType screenType) {
        for (MediaPlayLifecycleListener l : all()) {
            l.onMediaScreenChanged(screenType);
        }
    }

    public void release() {
        state = STATE_IDLE;
        position = 0;
        listeners.clear();
        lifecycleListener = null;
    }
}
