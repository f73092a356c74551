// Stand-in for the media player SDK's play settings of one video (ids, URL, config group, flags).
package com.taobao.mediaplay;

import android.content.Context;

import app.support.TaskConsumer;

public class MediaPlayControlContext {
    public String mVideoId;
    public String mConfigGroup;
    public String mFrom;
    public String mVideoSource;
    public TaskConsumer mTBVideoSourceAdapter;

    private final Context context;
    private String videoUrl;
    private String businessId;
    private int playerType;
    private boolean mute;
    private int videoLength;

    public MediaPlayControlContext(Context context) {
        this.context = context;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCacheKey() {
        return mVideoId;
    }

    /**
     * An empty string in this stub.
     */
    public String getRateAdaptePriority() {
        return "";
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    /**
     * This stub reports false here, and for TBNet use too, whatever the video.
     */
    public boolean isH265() {
        return false;
    }

    public boolean isUseTBNet() {
        return false;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }
}
