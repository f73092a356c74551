package com.taobao.message.ui.biz.videochat.custom;

/**
 * Styles the call screens take from the app (VideoChatCustomUIImpl): beauty bar art and the hang-up background,
 * -1 for the default.
 */
public interface VideoChatCustomUI {

    int getBeautyCustomProgressDrawable();

    int getBeautyProgressthumb();

    int getCustomVideoChatHangupBg();
}
