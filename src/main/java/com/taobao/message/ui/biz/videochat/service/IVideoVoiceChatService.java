/*
 * Implemented by VideoVoiceChatServiceImpl, which opens VideoChatActivity or VoiceChatActivity
 * with these arguments as intent extras.
 */
package com.taobao.message.ui.biz.videochat.service;

import android.content.Context;

import com.taobao.message.kit.param.TargetParam;
import com.taobao.message.kit.param.UserContext;

/**
 * Opens the call screens of one identity: calling the target, or answering a call from it.
 */
public interface IVideoVoiceChatService {
    /**
     * The calling methods carry no room; the screen they open makes one.
     */
    void startVideoChatCallActivity(Context context, TargetParam targetParam, UserContext userContext, String nick, String avatarUrl);

    void startVoiceChatCallActivity(Context context, TargetParam targetParam, UserContext userContext, String nick, String avatarUrl);

    /**
     * roomId is the invitation's room; the screen sends its accept for that room and starts the
     * engine's call in it.
     */
    void startVideoChatReceiveActivity(Context context, TargetParam targetParam, UserContext userContext, String roomId,
                                       String nick, String avatarUrl, String introduction, String title);

    void startVoiceChatReceiveActivity(Context context, TargetParam targetParam, UserContext userContext, String roomId,
                                       String nick, String avatarUrl, String introduction, String title);
}
