package com.taobao.message.ui.biz.videochat.vchat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.taobao.message.kit.param.TargetParam;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomManager;
import com.taobao.message.ui.biz.videochat.service.IVideoVoiceChatMsgRemoteAPI;
import com.taobao.message.ui.biz.videochat.vchat.presenter.VChatEngineManager;

import java.util.UUID;

/**
 * A call screen: hosts the call's fragment over the intent's extras (user_context, EXTRA_TARGET_PARAM,
 * EXTRA_CHANNEL_ID, EXTRA_OPEN_TYPE). Opened to call (type 1), it makes a room and sends the invitation, and stays
 * calling until the peer answers; opened to answer (any other type), it accepts and the call starts in the engine.
 * Hanging up cancels an unanswered call or ends the call with its duration.
 */
public abstract class VChatActivity extends FragmentActivity {
    static final int OPEN_TYPE_CALL = 1;

    protected UserContext mUserContext;
    protected TargetParam mTargetParam;
    protected String mChannelId;
    protected FrameLayout mRoot;
    private boolean mCalling;
    private boolean mStarted;

    protected abstract boolean isVoice();

    protected abstract Fragment createFragment(Bundle args);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserContext = getIntent().getParcelableExtra("user_context");
        mTargetParam = getIntent().getParcelableExtra("EXTRA_TARGET_PARAM");
        mChannelId = getIntent().getStringExtra("EXTRA_CHANNEL_ID");
        mCalling = getIntent().getIntExtra("EXTRA_OPEN_TYPE", 0) == OPEN_TYPE_CALL;
        mRoot = new FrameLayout(this);
        mRoot.setId(View.generateViewId());
        setContentView(mRoot);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(mRoot.getId(), createFragment(args)).commit();
        }
    }

    /** The fragment is up: an outgoing call sends its invitation, an answered one is accepted and starts. */
    public void handleOnActivityCreated() {
        if (mStarted || mUserContext == null || mTargetParam == null) {
            return;
        }
        mStarted = true;
        IVideoVoiceChatMsgRemoteAPI api = VideoChatCustomManager.getInstance().getVideoChatMsgRemoteAPI();
        if (mCalling) {
            if (TextUtils.isEmpty(mChannelId)) {
                mChannelId = UUID.randomUUID().toString();
            }
            if (api != null) {
                String nick = getIntent().getStringExtra("VideoChatNick");
                String avatar = getIntent().getStringExtra("VideoChatAvatarUrl");
                if (isVoice()) {
                    api.sendVoiceChatCallMsg(mUserContext, mChannelId, mUserContext.getUserId(), mTargetParam, nick, avatar, null, null);
                } else {
                    api.sendVideoChatCallMsg(mUserContext, mChannelId, mUserContext.getUserId(), mTargetParam, nick, avatar, null, null);
                }
            }
        } else {
            if (api != null) {
                if (isVoice()) {
                    api.sendVoiceChatAcceptMsg(mUserContext, mChannelId, mTargetParam);
                } else {
                    api.sendVideoChatAcceptMsg(mUserContext, mChannelId, mTargetParam);
                }
            }
            VChatEngineManager.getInstance().startCall(mTargetParam, mChannelId, mUserContext.getUserId());
        }
    }

    /** Whether the call is still waiting for the peer to answer. */
    public boolean isCalling() {
        return mCalling;
    }

    public boolean isMutes() {
        return VChatEngineManager.getInstance().isLocalAudioMuted();
    }

    public void showNotificationAndFinish(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /** Cancels an unanswered call, or ends the call with its duration (mm:ss); the engine leaves the room. */
    public void handleHangup() {
        IVideoVoiceChatMsgRemoteAPI api = VideoChatCustomManager.getInstance().getVideoChatMsgRemoteAPI();
        if (api != null && mUserContext != null && mTargetParam != null) {
            if (mCalling) {
                if (isVoice()) {
                    api.sendVoiceChatCancelMsg(mUserContext, mChannelId, null, mTargetParam);
                } else {
                    api.sendVideoChatCancelMsg(mUserContext, mChannelId, null, mTargetParam);
                }
            } else {
                int seconds = VChatEngineManager.getInstance().getTime();
                String duration = String.format("%02d:%02d", seconds / 60, seconds % 60);
                if (isVoice()) {
                    api.sendVoiceChatHangupMsg(mUserContext, mChannelId, duration, mTargetParam);
                } else {
                    api.sendVideoChatHangupMsg(mUserContext, mChannelId, duration, mTargetParam);
                }
            }
        }
        VChatEngineManager.getInstance().leaveCall();
    }
}
