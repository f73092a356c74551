package com.taobao.message.ui.biz.videochat.vchat.presenter;

/**
 * Told of the goods a peer shares during a video call.
 */
public interface VideoChatGoodsListener {
    void onGoodsUpdate(String title, String price, String picUrl, String itemUrl);
}
