/*
 * Shows an in-app banner for an incoming call invitation carried by a VideoChatMessage, and wires
 * the banner's accept and reject buttons. showQuickReplyView acts only on custom types 13001 and
 * 14001, which differ in layout, busy flag, reject message and the activity started. A static
 * isCreated flag, shared by every instance, is set while a banner is up, and any further invite in
 * that time gets a busy reply through the presenter instead of a second banner. Accepting requests
 * camera and microphone permission, then starts VideoChatActivity or VoiceChatActivity and calls
 * hideQuickReplyView. Rejecting sends a reject message and hides the banner.
 */
package com.taobao.message.ui.biz.videochat.impl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.message.chat.notification.inner.INotificationBanner;
import com.taobao.message.chat.notification.inner.NotificationBannerContainerFactory;
import com.taobao.message.kit.param.TargetParam;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomManager;
import com.taobao.message.ui.biz.videochat.vchat.presenter.IVideoChatPushHandler;
import com.taobao.message.ui.biz.videochat.vchat.presenter.VideoChatMessage;
import com.taobao.message.ui.biz.videochat.vchat.presenter.VideoChatPresenter;
import com.taobao.message.ui.biz.videochat.vchat.ui.VideoChatActivity;
import com.taobao.message.ui.biz.videochat.vchat.ui.VoiceChatActivity;
import com.taobao.message.ui.biz.videochat.vchat.utils.Utils;
import com.taobao.runtimepermission.PermissionRequest;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * @Description: 悬浮窗口
 */
public class VChatQuickReplyManager {
    /**
     * Banner currently on screen. It is replaced whenever a new banner container is created, and
     * hideQuickReplyView dismisses it and sets it back to null.
     */
    private INotificationBanner mPushBanner = null;
    private VideoChatPresenter mVideoChatPresenter;

    private UserContext mUserContext;

    /**
     * Static, so one flag covers all instances in the process. Accept, hide, banner dismissal, or
     * a failed container creation each clear it.
     */
    private static boolean isCreated = false;

    /**
     * Both arguments are kept for the manager's lifetime: the user context is passed to the
     * started activities, and the presenter sends busy and reject messages.
     */
    public VChatQuickReplyManager(UserContext userContext, VideoChatPresenter videoChatPresenter){
        mUserContext = userContext;
        mVideoChatPresenter = videoChatPresenter;
    }

    /**
     * Returns without effect for a null message, for type 0, and for any type other than 13001 or
     * 14001. Any Throwable thrown inside is caught and dropped, so callers never see an exception
     * from here.
     */
    public void showQuickReplyView(final Context context, final VideoChatMessage videochatMsg) {
        try {
            if (videochatMsg == null){
                return;
            }
            int customType = videochatMsg.getCustomType();
            if (customType == 0) {
                return;
            }

            if (customType == 13001) {
                final String roomId = videochatMsg.getRoomId();
                final String nick = videochatMsg.getNick();
                final String avatarUrl = videochatMsg.getAvatarUrl();
                final String senderLongNick = videochatMsg.getSenderLongNick();
                final String senderTargetId = videochatMsg.getSenderTargetId();
                // Built before the busy check because the busy reply and both buttons all need the
                // same target.
                final TargetParam targetParam = new TargetParam(senderTargetId, senderLongNick, "3", videochatMsg.bizType,videochatMsg.convCcode);
                // A banner is already showing, so the new caller is told the line is busy (flag
                // false for this type) and nothing else is shown.
                if(isCreated){
                    mVideoChatPresenter.sendLineBusyMsg(false,roomId,targetParam);
                    return;
                }

                // Set before the view is built; every later path that ends the banner clears it
                // again.
                isCreated = true;
                float scale = context.getResources().getDisplayMetrics().density;
                int width  = context.getResources().getDisplayMetrics().widthPixels;
                // Inflated with the application context and no parent, so the size is set
                // explicitly below rather than taken from a container.
                FrameLayout pushView = (FrameLayout) LayoutInflater.from(Utils.getApplication()).inflate(R.layout.voice_message_push_layout, null);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                //单位dp
                params2.width = width;
                // Fixed 74 dp height converted to pixels; at density 3.0 this is 74 × 3.0 = 222
                // px. The width is the full screen width in pixels.
                params2.height = (int) (74.0F * scale);
                pushView.setLayoutParams(params2);
                TextView takeInvite = (TextView) pushView.findViewById(R.id.take_invite);
                takeInvite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止重复点击
                        if (!isCreated){
                            return;
                        }
                        isCreated = false;
                        // 请求权限
                        PermissionRequest.a(context, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}).a("当您接听视频通话时需要系统授权权限").a(new Runnable() {
                            public void run() {
                                // The activity starts only when the sender long nick is non-null
                                // and longer than 8 characters; with exactly 8 characters nothing
                                // is started here.
                                if (senderLongNick!=null && senderLongNick.length() > 8) {
                                    startVideoChatActivity(targetParam, roomId, nick);
                                    hideQuickReplyView();
                                }
                            }
                        }).b(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }).b();
                    }
                });
                // Reject path: tells the caller the video invite was declined, then removes the
                // banner and clears the flag.
                pushView.findViewById(R.id.hangup_invite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVideoChatPresenter.sendVideoChatRejectMsg(roomId,targetParam);
                        hideQuickReplyView();
                    }
                });

                TextView notificationNick = (TextView) pushView.findViewById(R.id.nick);
                notificationNick.setText(nick);
                TUrlImageView avatar = (TUrlImageView) pushView.findViewById(R.id.avatar);
                avatar.setImageUrl(avatarUrl);

                // The factory may return null; in that case the flag is reset so the next invite
                // is not answered as busy.
                mPushBanner =  NotificationBannerContainerFactory.instance().createInnerPushContainer(context);
                if (mPushBanner != null) {
                    // Taps on the banner body do nothing; the dismiss listener clears the flag, so
                    // a banner that closes on its own frees the line.
                    mPushBanner.initBanner(pushView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //不做任何操作
                        }
                    }, new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            isCreated = false;
                        }
                    });
                    // The banner stays up for 60000 ms, one minute, unless dismissed earlier.
                    mPushBanner.setDuration(60000);
                    mPushBanner.show();
                } else {
                    isCreated = false;
                }
                // The pushed-message cache is cleared whether or not a banner could be shown.
                IVideoChatPushHandler iVideoChatPushHandler =
                        VideoChatCustomManager.getInstance().getVideoChatPushHandler();
                if (iVideoChatPushHandler != null) {
                    iVideoChatPushHandler.clearVideoChatMsgCache();
                }
            }else if (customType == 14001) {

                final String roomId = videochatMsg.getRoomId();
                final String nick = videochatMsg.getNick();
                final String avatarUrl = videochatMsg.getAvatarUrl();
                final String senderLongNick = videochatMsg.getSenderLongNick();
                final String senderTargetId = videochatMsg.getSenderTargetId();
                final TargetParam targetParam = new TargetParam(senderTargetId, senderLongNick, "3", videochatMsg.bizType,videochatMsg.convCcode);
                // Busy reply for this type passes true where the 13001 branch passes false.
                if(isCreated){
                    mVideoChatPresenter.sendLineBusyMsg(true,roomId,targetParam);
                    return;
                }

                isCreated = true;
                float scale = context.getResources().getDisplayMetrics().density;
                int width  = context.getResources().getDisplayMetrics().widthPixels;
                FrameLayout pushView = (FrameLayout) LayoutInflater.from(Utils.getApplication()).inflate(R.layout.voice_to_video_push_layout, null);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                //单位dp
                params2.width = width;
                params2.height = (int) (74.0F * scale);
                pushView.setLayoutParams(params2);
                TextView takeInvite = (TextView) pushView.findViewById(R.id.voice_to_video_take_invite);
                takeInvite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same one-shot guard as the 13001 accept button.
                        if (!isCreated){
                            return;
                        }
                        isCreated = false;
                        // 请求权限
                        PermissionRequest.a(context, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}).a("当您接听视频通话时需要系统授权权限").a(new Runnable() {
                            public void run() {
                                // Same nick-length condition as the 13001 branch: a null nick, or
                                // one of 8 characters or fewer, starts nothing.
                                if (senderLongNick!=null && senderLongNick.length() > 8) {
                                    startVoiceChatActivity(targetParam, roomId, nick, avatarUrl);
                                    hideQuickReplyView();
                                }
                            }
                        }).b(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }).b();
                    }
                });
                // Reject sends sendVoiceChatRejectMsg instead of the video reject message, then
                // hides the banner.
                pushView.findViewById(R.id.voice_to_video_hangup_invite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVideoChatPresenter.sendVoiceChatRejectMsg(roomId,targetParam);
                        hideQuickReplyView();
                    }
                });

                TextView notificationNick = (TextView) pushView.findViewById(R.id.voice_to_video_nick);
                notificationNick.setText(nick);
                TUrlImageView avatar = (TUrlImageView) pushView.findViewById(R.id.voice_to_video_avatar);
                avatar.setImageUrl(avatarUrl);

                // As in the 13001 branch, a null container resets the flag, and dismissing the
                // banner clears it.
                mPushBanner =  NotificationBannerContainerFactory.instance().createInnerPushContainer(context);
                if (mPushBanner != null) {
                    mPushBanner.initBanner(pushView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //不做任何操作
                        }
                    }, new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            isCreated = false;
                        }
                    });
                    mPushBanner.setDuration(60000);
                    mPushBanner.show();
                } else {
                    isCreated = false;
                }
                IVideoChatPushHandler iVideoChatPushHandler =
                        VideoChatCustomManager.getInstance().getVideoChatPushHandler();
                if (iVideoChatPushHandler != null) {
                    iVideoChatPushHandler.clearVideoChatMsgCache();
                }
            }
        } catch (Throwable th) {

        }
    }


    /**
     * Started from the application context rather than an Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added. Room id, target, nick and user context go in as extras.
     */
    private void startVideoChatActivity(final TargetParam targetParam, final String channelId, String nick) {
        Intent up = new Intent();
        up.setClass(Utils.getApplication(), VideoChatActivity.class);
        up.putExtra("user_context", mUserContext);
        up.putExtra("EXTRA_TARGET_PARAM", targetParam);
        up.putExtra("EXTRA_CHANNEL_ID", channelId);
        up.putExtra("VideoChatNick", nick);
        up.putExtra("EXTRA_OPEN_TYPE", 4);
        up.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApplication().startActivity(up);
    }

    /**
     * Same intent as startVideoChatActivity plus the caller's avatar URL, aimed at
     * VoiceChatActivity.
     */
    private void startVoiceChatActivity(final TargetParam targetParam, final String channelId, String nick, String avatarUrl) {
        Intent up = new Intent();
        up.setClass(Utils.getApplication(), VoiceChatActivity.class);
        up.putExtra("user_context", mUserContext);
        up.putExtra("EXTRA_TARGET_PARAM", targetParam);
        up.putExtra("EXTRA_CHANNEL_ID", channelId);
        up.putExtra("VideoChatNick", nick);
        up.putExtra("EXTRA_OPEN_TYPE", 4);
        up.putExtra("VideoChatAvatarUrl", avatarUrl);
        up.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApplication().startActivity(up);
    }

    /**
     * Dismisses and drops the banner if there is one, and clears the flag either way, so calling
     * it with no banner only resets the flag.
     */
    public void hideQuickReplyView() {
        if (mPushBanner != null) {
            mPushBanner.dismiss();
            mPushBanner = null;
        }
        isCreated = false;
    }
}
