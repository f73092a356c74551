/*
 * Supplies fixed drawable resource ids for the beauty seek bar and -1 for the hang-up background.
 */
package com.taobao.message.ui.biz.videochat.impl;

import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomUI;

/**
 * @Description:视频聊天界面的一些具体细节样式的实现
 */
public class VideoChatCustomUIImpl implements VideoChatCustomUI {
    //多色美颜背景
    @Override
    public int getBeautyCustomProgressDrawable() {
        // Literal resource ids rather than R references, so they stay correct only while the build
        // assigns these values.
        return 2131230931;
    }

    //多色美颜选择区域的seekbar的thumb
    @Override
    public int getBeautyProgressthumb() {
        return 2131231242;
    }

    @Override
    public int getCustomVideoChatHangupBg() {
        return -1;
    }

}
