/*
 * Each send looks up the signalling on the custom manager at the moment it is called, so
 * signalling registered after the presenter was made is still used. When none is registered, the
 * send is dropped without error.
 */
package com.taobao.message.ui.biz.videochat.vchat.presenter;

import com.taobao.message.kit.param.TargetParam;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomManager;
import com.taobao.message.ui.biz.videochat.service.IVideoVoiceChatMsgRemoteAPI;

/**
 * The call messages one user sends, through the registered signalling (none is sent when none is registered).
 */
public class VideoChatPresenter {
    /**
     * Every message goes out as this user; it is fixed for the presenter's whole life.
     */
    private final UserContext mUserContext;

    public VideoChatPresenter(UserContext userContext) {
        mUserContext = userContext;
    }

    /**
     * isVoice and roomId are passed to the signalling unchanged.
     */
    public void sendLineBusyMsg(boolean isVoice, String roomId, TargetParam targetParam) {
        IVideoVoiceChatMsgRemoteAPI api = VideoChatCustomManager.getInstance().getVideoChatMsgRemoteAPI();
        if (api != null) {
            api.sendLineBusyMsg(mUserContext, isVoice, roomId, targetParam);
        }
    }

    /**
     * The two reject methods differ only in which signal the API sends.
     */
    public void sendVideoChatRejectMsg(String roomId, TargetParam targetParam) {
        IVideoVoiceChatMsgRemoteAPI api = VideoChatCustomManager.getInstance().getVideoChatMsgRemoteAPI();
        if (api != null) {
            api.sendVideoChatRejectMsg(mUserContext, roomId, targetParam);
        }
    }

    public void sendVoiceChatRejectMsg(String roomId, TargetParam targetParam) {
        IVideoVoiceChatMsgRemoteAPI api = VideoChatCustomManager.getInstance().getVideoChatMsgRemoteAPI();
        if (api != null) {
            api.sendVoiceChatRejectMsg(mUserContext, roomId, targetParam);
        }
    }
}
