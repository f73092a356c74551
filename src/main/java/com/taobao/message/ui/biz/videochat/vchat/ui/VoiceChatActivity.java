/*
 * Specializes the call activity for voice: it reports itself as voice, builds the voice fragment
 * from the given arguments and reads the speaker state from the shared engine manager. On
 * minimizing it opens the floating window, then sends the task to the back.
 */
package com.taobao.message.ui.biz.videochat.vchat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.message.ui.biz.videochat.vchat.presenter.VChatEngineManager;

/**
 * The voice call screen with VoiceChatMainFragment; minimizing leaves a floating window with the call's time.
 */
public class VoiceChatActivity extends VChatActivity {

    @Override
    protected boolean isVoice() {
        return true;
    }

    @Override
    protected Fragment createFragment(Bundle args) {
        return VoiceChatMainFragment.newInstance(args);
    }

    public boolean isHandFree() {
        return VChatEngineManager.getInstance().isSpeakerphone();
    }

    public void handleSwitchScreen() {
        VoiceChatFloatViewManager.getInstance().createFloatView(getApplicationContext(), mUserContext,
                getIntent().getStringExtra("VideoChatNick"), getIntent().getStringExtra("VideoChatAvatarUrl"));
        // Moving the task back does not finish the activity, so it stays alive behind the floating
        // window.
        moveTaskToBack(true);
    }
}
