// Stand-in for the media player SDK's per-player context: the context, user, play settings and the video component.
package com.taobao.mediaplay;

import android.content.Context;

import com.taobao.mediaplay.player.MediaVideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class MediaContext {
    public String mUserId;
    public String mPlayToken;
    public int mScenarioType;
    public MediaPlayControlContext mMediaPlayContext;

    private Context context;
    private String videoToken;
    private MediaPlayScreenType screenType = MediaPlayScreenType.NORMAL;
    private final Map<String, String> utParams = new HashMap<>();
    private MediaVideoPlayer video;

    public MediaContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public String getRID() {
        return videoToken;
    }

    public Map<String, String> getUTParams() {
        return utParams;
    }

    public MediaPlayScreenType screenType() {
        return screenType;
    }

    void setScreenType(MediaPlayScreenType screenType) {
        this.screenType = screenType;
    }

    public MediaVideoPlayer getVideo() {
        return video;
    }

    void setVideo(MediaVideoPlayer video) {
        this.video = video;
    }
}
