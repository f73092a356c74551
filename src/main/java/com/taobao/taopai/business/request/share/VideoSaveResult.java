package com.taobao.taopai.business.request.share;

/** Answer of media.item.video.save. */
public class VideoSaveResult {
    public String videoId;
}
