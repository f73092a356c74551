/*
 * Main screen of a voice call: it shows the other party's nickname and avatar (a rounded copy plus
 * a blurred background), the running call duration, and buttons for mute, speaker, minimizing to a
 * floating window, and hang-up. Its inputs come from the hosting activity's intent extras. Button
 * actions go to VoiceChatActivity, the call engine and the monitoring helper. When no avatar URL
 * is passed, the avatar comes from a remote profile lookup instead. onActivityCreated copies the
 * mute and speaker state from the activity into the checkboxes, and short status messages appear
 * in an in-layout text view that hides itself after two seconds.
 */
package com.taobao.message.ui.biz.videochat.vchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taobao.message.kit.callback.CallBack2;
import com.taobao.message.kit.param.TargetParam;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomManager;
import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomOperation;
import com.taobao.message.ui.biz.videochat.vchat.presenter.VChatEngineManager;
import com.taobao.message.ui.biz.videochat.vchat.presenter.VideoTimeUpdateListener;
import com.taobao.message.ui.biz.videochat.vchat.utils.LogUtils;
import com.taobao.message.ui.biz.videochat.vchat.utils.Utils;
import com.taobao.message.ui.biz.videochat.vchat.utils.VideoAppMonitor;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class VoiceChatMainFragment extends Fragment implements VideoTimeUpdateListener {
    private static final String TAG = "VoiceChatMainFragment";

    private CheckBox muter;
    private CheckBox actionHandFree;
    private View mActionHangupLayout;
    private View mActionScreeenSwitcher;
    private TextView mDuration;
    private LayoutInflater mLayoutInflater;
    private float mDensity;
    private UserContext mUserContext;
    private String mTargetAvatarUrl;
    private Profile mTargetProfile;
    private TextView mVideoChatCustomToastTv;
    private String channelId;
    /**
     * Used only to schedule hideCustomToast; it is bound to the looper of the thread that
     * constructs the fragment.
     */
    private Handler mHandler = new Handler();

    /**
     * Argument key; when true, the mute, speaker and hang-up buttons start hidden until
     * showAnimationButton is called.
     */
    public static final String HIDE_ACTION_BUTTON = "HideActionButton";

    /**
     * Hides the status text; showCustomToast posts it two seconds after each message.
     */
    private Runnable hideCustomToast = new Runnable() {
        @Override
        public void run() {
            if (mVideoChatCustomToastTv != null) {
                mVideoChatCustomToastTv.setVisibility(View.GONE);
            }
        }
    };


    public static VoiceChatMainFragment newInstance() {
        return new VoiceChatMainFragment();
    }

    public static VoiceChatMainFragment newInstance( Bundle bundle) {
        VoiceChatMainFragment fragment = new VoiceChatMainFragment();
         fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_voice_chat_main, container, false);
        mLayoutInflater = getActivity().getLayoutInflater();
        mDensity = getResources().getDisplayMetrics().density;
        mUserContext = getActivity().getIntent().getParcelableExtra("user_context");
        channelId=getActivity().getIntent().getStringExtra("EXTRA_CHANNEL_ID");
        initVideoViews(rootView);
        LogUtils.d(TAG, "onCreateView");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    void initVideoViews(View rootView) {

        muter = (CheckBox) rootView.findViewById(R.id.voice_chat_action_muter);
        muter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.d(TAG, "onCheckedChanged mutes:"+isChecked);

                // The icon is switched and a status message is shown only while isCalling is true;
                // the new state is then pushed to the engine and stored through setVoiceMuter.
                VideoAppMonitor.muteAudio(isChecked);
                if (isChecked) {
                    buttonView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_vchat_switch_microphone_press, 0, 0);
                    if (isCalling()) {
                        showCustomToast(getResources().getString(R.string.video_chat_microphone_close));
                    }
                    LogUtils.controlClick("", "VoiceCall_Mute");
                } else {
                    buttonView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_vchat_switch_microphone, 0, 0);
                    if (isCalling()) {
                        showCustomToast(getResources().getString(R.string.video_chat_microphone_open));
                    }
                    LogUtils.controlClick("", "VoiceCall_CancelMute");
                }
                VChatEngineManager.getInstance().muteLocalAudioStream(isChecked);
                VChatEngineManager.getInstance().setVoiceMuter(isChecked);
            }
        });
        actionHandFree = (CheckBox) rootView.findViewById(R.id.voice_chat_action_handfree);
        actionHandFree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Same pattern as the mute button: the icon changes, a message appears only during
                // a call, and the checked state goes to the engine's speakerphone setting and to
                // setVoiceHandFree.
                VideoAppMonitor.changeSpeaker(checked);
                if (checked) {
                    compoundButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_vchat_switch_speaker_press, 0, 0);
                    if (isCalling()) {
                        showCustomToast(getString(R.string.video_chat_handfree_close));
                    }
                    LogUtils.controlClick("", "VoiceCall_Speaker");
                } else {
                    compoundButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_vchat_switch_speaker, 0, 0);
                    if (isCalling()) {
                        showCustomToast(getString(R.string.video_chat_handfree_open));
                    }
                    LogUtils.controlClick("", "VoiceCall_CloseSpeaker");
                }
                VChatEngineManager.getInstance().setEnableSpeakerphone(checked);
                VChatEngineManager.getInstance().setVoiceHandFree(checked);
            }
        });

        mActionScreeenSwitcher = rootView.findViewById(R.id.voice_chat_action_windows_switcher);
        mActionScreeenSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // Minimizing works only when the host is VoiceChatActivity; otherwise the click is
                // ignored.
                if (activity instanceof VoiceChatActivity) {
                    LogUtils.controlClick("VideoChat", "minwindow");
                    ((VoiceChatActivity) activity).handleSwitchScreen();
                }
            }
        });

        // The minimize button is hidden only when a custom operation is registered and disables
        // window mode; with no operation registered, it stays visible.
        VideoChatCustomOperation videoChatCustomOperation = VideoChatCustomManager.getInstance().getVideoChatCustomOperation();
        if (videoChatCustomOperation != null) {
            if (!videoChatCustomOperation.enableVideoWindowModel()) {
                mActionScreeenSwitcher.setVisibility(View.GONE);
            }
        }

        mActionHangupLayout = rootView.findViewById(R.id.voice_chat_action_hangup);
        mActionHangupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button disables itself on the first click so repeated taps cannot run the
                // hang-up sequence twice.
                if (!mActionHangupLayout.isEnabled()) {
                    return;
                }
                mActionHangupLayout.setEnabled(false);
                FragmentActivity activity = getActivity();
                if (activity instanceof VoiceChatActivity) {
                    ((VoiceChatActivity) activity).showNotificationAndFinish(getString(R.string.ua_voice_chat_talk_finish));
                    ((VoiceChatActivity)activity).handleHangup();
                }
                // The call end is reported with the engine's time even when the host is not
                // VoiceChatActivity.
                VideoAppMonitor.endCall(VChatEngineManager.getInstance().getTime());
                LogUtils.controlClick("", "VoiceCall_HangUp");
            }
        });
        if (getArguments() != null && getArguments().getBoolean(HIDE_ACTION_BUTTON, false)) {
            muter.setVisibility(View.GONE);
            actionHandFree.setVisibility(View.GONE);
            mActionHangupLayout.setVisibility(View.GONE);
        }
        mDuration = (TextView) rootView.findViewById(R.id.tv_duration);
        mVideoChatCustomToastTv = (TextView) rootView.findViewById(R.id.tv_voice_chat_custom_toast);
        final TUrlImageView headBgIv = (TUrlImageView) rootView.findViewById(R.id.voice_chat_user_head_bg);
        mTargetAvatarUrl = getActivity().getIntent().getStringExtra("VideoChatAvatarUrl");
        // A passed-in avatar URL is used directly. Otherwise the profile is looked up by the
        // target's long nick, and when that nick is empty the avatar views keep whatever the
        // layout defines.
        if (!TextUtils.isEmpty(mTargetAvatarUrl)) {
            showTargetAvartar(rootView, headBgIv);
        } else {
            TargetParam targetParam = getActivity().getIntent().getParcelableExtra("EXTRA_TARGET_PARAM");
            if (!TextUtils.isEmpty(targetParam.getTargetLongNick())) {
                VideoChatCustomManager.getInstance().getVideoChatMsgRemoteAPI().listProfile(mUserContext,
                        targetParam, new CallBack2() {
                            @Override
                            public void onSuccess(Object... objects) {
                                // Only a Profile in the first slot is accepted; any other result
                                // is ignored and no avatar is drawn.
                                if (objects != null && objects.length > 0 && objects[0] instanceof Profile) {
                                    mTargetProfile = (Profile) objects[0];
                                    mTargetAvatarUrl = mTargetProfile.getAvatarURL();
                                    showTargetAvartar(rootView, headBgIv);
                                }
                            }

                            @Override
                            public void onProgress(int i) {

                            }

                            @Override
                            public void onError(int i, String s) {
                                MessageLog.e(TAG, "queryTargetInfo " + s);
                            }
                        });

            }
        }

        String videoChatNick = getActivity().getIntent().getStringExtra("VideoChatNick");

        TextView tv_taoke = (TextView) rootView.findViewById(R.id.tv_taoke);
        tv_taoke.setText(videoChatNick);
        // Registers for engine time callbacks so onTimeUpdate keeps the duration label current.
        VChatEngineManager.getInstance().setVideoTimeUpdateListener(this);

    }

    /**
     * Loads the same URL twice: a small image with rounded corners of 4dp (12 px at density 3) and
     * a blurred background copy. Both fall back to the default head image if loading fails.
     */
    private void showTargetAvartar(View rootView, TUrlImageView headBgIv) {
        TUrlImageView headSmallIv = (TUrlImageView) rootView.findViewById(R.id.voice_chat_user_head);
        headSmallIv.setPlaceHoldImageResId(R.drawable.ua_icon_default_man_head);
        headSmallIv.setErrorImageResId(R.drawable.ua_icon_default_man_head);
        headSmallIv.setPhenixOptions(new PhenixOptions()
                .bitmapProcessors(new RoundedCornersBitmapProcessor(0, 0, (int) (mDensity * 4), 0)));
        headSmallIv.setImageUrl(mTargetAvatarUrl);
        headBgIv.setPhenixOptions(new PhenixOptions()
                .bitmapProcessors(new BlurBitmapProcessor(Utils.getApplication(), 25, 4)));
        headBgIv.setErrorImageResId(R.drawable.ua_icon_default_man_head);
        headBgIv.setImageUrl(mTargetAvatarUrl);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtils.d("VoiceChatMainFragment", "onActivityCreated");
        FragmentActivity activity = getActivity();
        if (activity instanceof VoiceChatActivity) {
            VoiceChatActivity voiceChatActivity = ((VoiceChatActivity) activity);
            voiceChatActivity.handleOnActivityCreated();
            muter.setChecked(voiceChatActivity.isMutes());
            actionHandFree.setChecked(voiceChatActivity.isHandFree());

            LogUtils.d("VoiceChatMainFragment","muter setchecked:"+muter.isChecked());
            LogUtils.d("VoiceChatMainFragment","actionHandFree setchecked:"+actionHandFree.isChecked());
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Always returns false, so this fragment never consumes the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Returns false when the fragment is detached or hosted by any other activity, which also
     * suppresses the status messages.
     */
    public boolean isCalling() {
        FragmentActivity activity = getActivity();
        if (activity instanceof VoiceChatActivity) {
            return ((VoiceChatActivity) activity).isCalling();
        }
        return false;
    }

    @Override
    public void onTimeUpdate(int inMs) {
        if (mDuration != null) {
            if (inMs >= 3600) {
                mDuration.setText(String.format("%d:%02d:%02d", inMs/3600,
                        (inMs%3600)/60, (inMs%60)));
            } else {
                mDuration.setText(String.format("%02d:%02d", (inMs%3600)/60, (inMs%60)));
            }
        }

    }

    /**
     * Removing the pending hide before reposting it keeps each new message visible for a full two
     * seconds. Two messages 1.5 s apart leave the second one visible until 3.5 s.
     */
    private void showCustomToast(String content) {
        if (mVideoChatCustomToastTv != null) {
            mVideoChatCustomToastTv.setVisibility(View.VISIBLE);
            mVideoChatCustomToastTv.setText(content);
            mHandler.removeCallbacks(hideCustomToast);
            mHandler.postDelayed(hideCustomToast, 2 * 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Reveals the three buttons hidden by HIDE_ACTION_BUTTON, and returns early if the views have
     * not been looked up yet.
     */
    public void showAnimationButton(){
        if (muter == null || actionHandFree == null){
            return;
        }
        muter.setVisibility(View.VISIBLE);
        actionHandFree.setVisibility(View.VISIBLE);
        mActionHangupLayout.setVisibility(View.VISIBLE);
    }

}
