package com.taobao.message.ui.biz.videochat.vchat.presenter;

/**
 * Keeps the last call invitation that arrived and shows the answer banner for one.
 */
public interface IVideoChatPushHandler {
    VideoChatMessage getVideoChatMsgCache();

    void clearVideoChatMsgCache();

    void showQuickReplyView(String longNick, VideoChatMessage message);
}
