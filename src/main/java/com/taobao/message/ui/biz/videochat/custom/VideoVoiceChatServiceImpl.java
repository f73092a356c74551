/*
 * The four public methods each pick a screen (video or voice) and an open type, and hand them to
 * start. start packs the extras that VChatActivity reads and launches the screen. Calling passes
 * an empty room, which the screen replaces with a fresh random id before it sends the invitation.
 * Answering passes the invitation's room.
 */
package com.taobao.message.ui.biz.videochat.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taobao.message.kit.param.TargetParam;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.ui.biz.videochat.service.IVideoVoiceChatService;
import com.taobao.message.ui.biz.videochat.vchat.ui.VideoChatActivity;
import com.taobao.message.ui.biz.videochat.vchat.ui.VoiceChatActivity;

/**
 * Opens the call screens with the extras they read: the user, the target, the room (empty when calling), the peer's
 * nick and avatar, and how the screen was opened (EXTRA_OPEN_TYPE: 1 calling, 2 answering).
 */
public class VideoVoiceChatServiceImpl implements IVideoVoiceChatService {
    /**
     * Must match VChatActivity.OPEN_TYPE_CALL; the screen treats any other value, including
     * RECEIVE, as answering.
     */
    static final int OPEN_TYPE_CALL = 1;
    static final int OPEN_TYPE_RECEIVE = 2;

    @Override
    public void startVideoChatCallActivity(Context context, TargetParam targetParam, UserContext userContext, String nick, String avatarUrl) {
        start(context, VideoChatActivity.class, targetParam, userContext, "", nick, avatarUrl, OPEN_TYPE_CALL);
    }

    @Override
    public void startVoiceChatCallActivity(Context context, TargetParam targetParam, UserContext userContext, String nick, String avatarUrl) {
        // An outgoing voice call gets the same extras as video; only the screen class differs.
        start(context, VoiceChatActivity.class, targetParam, userContext, "", nick, avatarUrl, OPEN_TYPE_CALL);
    }

    @Override
    public void startVideoChatReceiveActivity(Context context, TargetParam targetParam, UserContext userContext, String roomId,
                                              String nick, String avatarUrl, String introduction, String title) {
        start(context, VideoChatActivity.class, targetParam, userContext, roomId, nick, avatarUrl, OPEN_TYPE_RECEIVE);
    }

    @Override
    public void startVoiceChatReceiveActivity(Context context, TargetParam targetParam, UserContext userContext, String roomId,
                                              String nick, String avatarUrl, String introduction, String title) {
        start(context, VoiceChatActivity.class, targetParam, userContext, roomId, nick, avatarUrl, OPEN_TYPE_RECEIVE);
    }

    private static void start(Context context, Class<?> page, TargetParam targetParam, UserContext userContext, String roomId,
                              String nick, String avatarUrl, int openType) {
        Intent intent = new Intent(context, page);
        // These key strings are the ones VChatActivity reads. Renaming one here without renaming
        // it in the screen leaves that field null there.
        intent.putExtra("user_context", userContext);
        intent.putExtra("EXTRA_TARGET_PARAM", targetParam);
        intent.putExtra("EXTRA_CHANNEL_ID", roomId);
        intent.putExtra("VideoChatNick", nick);
        intent.putExtra("VideoChatAvatarUrl", avatarUrl);
        intent.putExtra("EXTRA_OPEN_TYPE", openType);
        // Android throws when an activity is started from a non-activity context, such as the
        // application, without FLAG_ACTIVITY_NEW_TASK. An activity context keeps the screen in the
        // caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
