package com.taobao.homeai.transition;

import android.content.Context;

/**
 * 用于创建VideoPlayer
 * 非全屏信息流复用VideoPlayer进入全屏
 */
public interface TransContainerFactory{

    /**
     * 创建播放器容器
     */
    public VideoPlayer createContainer(Context context);

    /**
     * 进入全屏
     */
    boolean enterFullVideo(VideoPlayerDelegate pageHolder, TransitionParam transitionParam, TransParams bizParams);
}
