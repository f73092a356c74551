package com.taobao.homeai.mediaplay;

import com.taobao.homeai.mediaplay.utils.VideoTrackParams;

public interface VideoSession {

    void release();

    /**
     * 获取当前视频的 vid
     * @return videoId
     */
    String getVideoId();

    /**
     * 上报数据
     * @return VideoTrackParams
     */
    VideoTrackParams getReporter();

    /**
     * 直播视频
     * @return if true, it is live video
     */
    boolean isLive();

}
