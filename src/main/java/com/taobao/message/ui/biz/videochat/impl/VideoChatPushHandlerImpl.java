/*
 * Holds the most recent call invitation for callers to read or clear. It shows the answer banner
 * by building a user context from the long nick and the custom manager's identity and data source.
 */
package com.taobao.message.ui.biz.videochat.impl;

import com.taobao.message.kit.param.UserContext;
import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomManager;
import com.taobao.message.ui.biz.videochat.vchat.presenter.IVideoChatPushHandler;
import com.taobao.message.ui.biz.videochat.vchat.presenter.VideoChatMessage;
import com.taobao.message.ui.biz.videochat.vchat.presenter.VideoChatPresenter;
import com.taobao.message.ui.biz.videochat.vchat.utils.Utils;

/**
 * Keeps the last call invitation and shows the answer banner for an invitation to the given user.
 */
public class VideoChatPushHandlerImpl implements IVideoChatPushHandler {
    /**
     * volatile, so a write from one thread is seen by readers on another without locking; null
     * means no invitation is held.
     */
    private volatile VideoChatMessage mVideoChatMsgCache;

    @Override
    public VideoChatMessage getVideoChatMsgCache() {
        return mVideoChatMsgCache;
    }

    @Override
    public void clearVideoChatMsgCache() {
        mVideoChatMsgCache = null;
    }

    @Override
    public void showQuickReplyView(String longNick, VideoChatMessage message) {
        VideoChatCustomManager manager = VideoChatCustomManager.getInstance();
        UserContext userContext = new UserContext(longNick, manager.getIdentity(), manager.getIdentity(), manager.getDataSource());
        // A new presenter and banner manager are made on every call; none is kept here.
        new VChatQuickReplyManager(userContext, new VideoChatPresenter(userContext)).showQuickReplyView(Utils.getApplication(), message);
    }
}
