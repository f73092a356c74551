/*
 * Each method sends one signal for a call in a room to the target under the given user; the video
 * and voice variants differ only in the kind of call. VChatActivity sends call when its screen
 * opens to call, accept when it opens to answer, and cancel or hangup on hang-up.
 */
package com.taobao.message.ui.biz.videochat.service;

import com.taobao.message.kit.callback.CallBack2;
import com.taobao.message.kit.param.TargetParam;
import com.taobao.message.kit.param.UserContext;

/**
 * The calls' signalling: the custom messages a call sends to its peer, and the peer's profile.
 */
public interface IVideoVoiceChatMsgRemoteAPI {
    /**
     * VChatActivity passes a null summary here and in the voice cancel.
     */
    void sendVideoChatCancelMsg(UserContext userContext, String roomId, String summary, TargetParam targetParam);

    void sendVideoChatCancelUnsaveMsg(UserContext userContext, String roomId, String summary, TargetParam targetParam);

    void sendVoiceChatCancelMsg(UserContext userContext, String roomId, String summary, TargetParam targetParam);

    /**
     * timeFormat is the duration as mm:ss, so VChatActivity turns 125 seconds into 02:05.
     */
    void sendVideoChatHangupMsg(UserContext userContext, String roomId, String timeFormat, TargetParam targetParam);

    void sendVoiceChatHangupMsg(UserContext userContext, String roomId, String timeFormat, TargetParam targetParam);

    void sendVideoChatRejectMsg(UserContext userContext, String roomId, TargetParam targetParam);

    void sendVoiceChatRejectMsg(UserContext userContext, String roomId, TargetParam targetParam);

    void sendVideoChatErrorMsg(UserContext userContext, String reasonStr, String roomId, TargetParam targetParam);

    void sendVoiceChatErrorMsg(UserContext userContext, String reasonStr, String roomId, TargetParam targetParam);

    /**
     * VChatActivity passes the caller's user id as senderId, a freshly made room when none came
     * in, and a null introduction and title.
     */
    void sendVideoChatCallMsg(UserContext userContext, String roomId, String senderId, TargetParam targetParam,
                              String nick, String avatarUrl, String introduction, String title);

    void sendVoiceChatCallMsg(UserContext userContext, String roomId, String senderId, TargetParam targetParam,
                              String nick, String avatarUrl, String introduction, String title);

    void sendVideoChatAcceptMsg(UserContext userContext, String roomId, TargetParam targetParam);

    void sendVoiceChatAcceptMsg(UserContext userContext, String roomId, TargetParam targetParam);

    /**
     * isVoice picks the voice signal over the video one; this is reached through
     * VideoChatPresenter.sendLineBusyMsg.
     */
    void sendLineBusyMsg(UserContext userContext, boolean isVoice, String roomId, TargetParam targetParam);

    void sendTargetNetWrongMsg(UserContext userContext, boolean isVoice, TargetParam targetParam);

    void sendSelfNetWrongMsg(UserContext userContext, boolean isVoice, TargetParam targetParam);

    void listProfile(UserContext context, TargetParam param, CallBack2 callback);
}
