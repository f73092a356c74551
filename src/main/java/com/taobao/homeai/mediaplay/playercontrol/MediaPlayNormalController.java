/*
 * Controller for the non-full-screen bar, built on the full-screen controller; it keeps its own
 * reference to the media context so that resetSound can unmute playback.
 */
package com.taobao.homeai.mediaplay.playercontrol;

import com.taobao.mediaplay.MediaContext;
import com.taobao.mediaplay.MediaPlayScreenType;

/**
 * 非全屏模式下的播放控制条，与全屏控制条共用进度条和时间显示
 */
public class MediaPlayNormalController extends MediaPlayFullController {

    private final MediaContext mediaContext;

    public MediaPlayNormalController(MediaContext mediaContext) {
        super(mediaContext);
        this.mediaContext = mediaContext;
    }

    /**
     * 按当前屏幕模式刷新控制条
     */
    public void resetUI(MediaPlayScreenType screenType) {
        resetUI();
    }

    /**
     * 恢复声音
     */
    public void resetSound() {
        // Does nothing when either the context or its play context is missing.
        if (mediaContext != null && mediaContext.mMediaPlayContext != null) {
            mediaContext.mMediaPlayContext.setMute(false);
        }
    }
}
