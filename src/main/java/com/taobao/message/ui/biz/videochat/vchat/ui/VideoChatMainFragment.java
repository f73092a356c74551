/*
 * Runs the on-screen controls of a video call. It inflates the call layout and reads the user
 * context and call target from the host activity's intent. It wires the mute, speaker, camera,
 * beauty, window-swap and hang-up controls to the shared VChatEngineManager singleton, and calls
 * back into the host only after an instanceof VideoChatActivity check. The bottom controls move by
 * view translation rather than by layout, so mShowAction, mBottomActionOpenState and
 * mActionAnimating together record where they sit and block overlapping slides. A Handler hides
 * the controls after five seconds and the custom toast after two, while call time and recommended
 * goods arrive through the two listener interfaces.
 */
package com.taobao.message.ui.biz.videochat.vchat.ui;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.artc.api.ArtcException;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.message.kit.param.TargetParam;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomManager;
import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomOperation;
import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomUI;
import com.taobao.message.ui.biz.videochat.vchat.presenter.VChatEngineManager;
import com.taobao.message.ui.biz.videochat.vchat.presenter.VideoChatGoodsListener;
import com.taobao.message.ui.biz.videochat.vchat.presenter.VideoChatGoodsPresenter;
import com.taobao.message.ui.biz.videochat.vchat.presenter.VideoTimeUpdateListener;
import com.taobao.message.ui.biz.videochat.vchat.utils.LogUtils;
import com.taobao.message.ui.biz.videochat.vchat.utils.Utils;
import com.taobao.message.ui.biz.videochat.vchat.utils.VideoAppMonitor;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import org.webrtc.SurfaceViewRenderer;

/**
 * VideoChatMainFragment
 */

public class VideoChatMainFragment extends Fragment implements VideoChatGoodsListener,
    VideoTimeUpdateListener {

    private static final String TAG = "VideoChatMainFragment";

    private static final int SELECT_MULTI_VIDEO_CHAT_MEMBER = 1;
    private LayoutInflater mLayoutInflater;
    private TextView mBottomActionHintTv;
    private ImageView mBottomActionHintIv;
    private TextView mVideoChatCustomToastTv;
    private CheckBox mMuter;
    private View mHangupView;
    private CheckBox mSpeaker;
    private CheckBox cameraEnabler;
    private FrameLayout mLocalViewContainer;
    private SurfaceViewRenderer mSmallVideoView;
    private View mUserLocalViewCover;
    private View mUserMainViewCover;
    private TextView mVideoChatPsPercentTv;
    private SeekBar mVideoChatPsSeekbar;
    private View mVideoChatPsLayout;
    private View mCameraSwitch;
    private View mActionScreeenSwitcher;

    private UserContext mUserContext;
    /**
     * True while the beauty panel is open. The beauty button sets it, handlePsFinishClick clears
     * it, and onBackPressed reads it so that Back closes the panel instead of leaving the screen.
     */
    private boolean mInPsMode = false;
    private TargetParam mTargetParam;
    /**
     * Screen size in pixels and the display density, read once in onCreateView. Every dp constant
     * in this class is multiplied by mDensity before it is used as a pixel offset.
     */
    private int heightPixels;
    private int widthPixels;
    private float mDensity;
    /**
     * The no-argument constructor binds the Handler to the looper of the thread that creates the
     * fragment. It runs the two delayed hide runnables and the posted goods updates.
     */
    private Handler mHandler = new Handler();
    private View mBottomActionsContainer;
    private View mVideoChatGradientTopBg;
    private View mVideoChatGradientBottomBg;
    private View mBottomActionsContainer2;
    private View mBottomActionsContainer1;
    /**
     * mShowAction tells the animated show/hide pair whether the controls are meant to be on
     * screen. mActionAnimating is set while a slide runs and is cleared only by one animator's end
     * listener, so any tap that arrives in the meantime is dropped.
     */
    private boolean mShowAction = true;
    private boolean mActionAnimating = false;
    /**
     * True when the controls are expanded, which means the action containers sit
     * mBottomActionOpenStateTranslateHeight pixels higher than in the folded state they start in.
     */
    private boolean mBottomActionOpenState = false;
    /**
     * A distance in dp, converted to pixels at hide and show time. At density 3 it is 615 px.
     */
    private int mBottomActionAnimationHeight = 205;
    /**
     * The pixel gap between the folded and the expanded positions. initVideoViews sets it to 3.8 *
     * 25 = 95 dp, which is 285 px at density 3.
     */
    private int mBottomActionOpenStateTranslateHeight;
    private TextView mDuration;
    private View mBottomActionHintLayout;
    private SharedPreferences mSharedPreferences;
    private View mGoodsLayout;
    private TUrlImageView mGoodsPicIv;
    private TextView mGoodsNameTv;
    private TextView mGoodsPriceTv;
    private ImageView mGoodsCloseIv;

    private int mSmallAvatorWidth;
    private int mSmallAvatorHeight;
    private LinearLayout mRemoteUserContainer1;
    private LinearLayout mRemoteUserContainer2;
    private boolean mManualCameraCheck =
        false;//用于标记是手动更改相机状态（例如onActivityCreated设置相机关闭）而不是用户操作更改相机状态

    //用于记录当前是前置还是后置摄像头
    private boolean localCameraIsFront = true;

    /**
     * Posted 5000 ms after the controls are shown and removed whenever they are hidden, so
     * untouched controls slide away after five seconds.
     */
    private Runnable mHideActionViewRunnable = new Runnable() {
        @Override
        public void run() {
            hideVideoActionViewWithAnimation();
        }
    };

    /**
     * showCustomToast reposts this with a 2000 ms delay each time it shows text.
     */
    private Runnable hideCustomToast = new Runnable() {
        @Override
        public void run() {
            if (mVideoChatCustomToastTv != null) {
                mVideoChatCustomToastTv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The args are attached, but onCreateView reads the call data from the activity's intent, not
     * from these arguments.
     */
    public static VideoChatMainFragment newInstance(Bundle args) {
        VideoChatMainFragment fragment = new VideoChatMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.ay_video_chat_main, container, false);
        mDensity = getResources().getDisplayMetrics().density;
        heightPixels = getResources().getDisplayMetrics().heightPixels;
        widthPixels = getResources().getDisplayMetrics().widthPixels;

        mLayoutInflater = getActivity().getLayoutInflater();
        // Avatar tiles take a fifth of the width left after 46 dp and keep a 66:120
        // width-to-height ratio. At 1080 px and density 3 the width is (1080 - 138) / 5 = 188.4,
        // cast to 188, and the height is 188 * 120 / 66 = 341.
        mSmallAvatorWidth = (int)((widthPixels - mDensity * 46) / 5);
        mSmallAvatorHeight = (mSmallAvatorWidth * 120) / 66;

        // The user context may have been stored as a Parcelable or as a Serializable. The
        // Parcelable read runs first and any throwable is swallowed, so the Serializable read
        // still runs whenever the first one yields null.
        try {
            mUserContext = getActivity().getIntent().getParcelableExtra("user_context");
        } catch (Throwable e) {
        }
        if (mUserContext == null) {
            mUserContext = (UserContext) getActivity().getIntent().getSerializableExtra("user_context");
        }
        channelId = getActivity().getIntent().getStringExtra("EXTRA_CHANNEL_ID");
        mTargetParam = getActivity().getIntent().getParcelableExtra("EXTRA_TARGET_PARAM");
        VideoChatCustomOperation videoChatCustomOperation = VideoChatCustomManager.getInstance().getVideoChatCustomOperation();
        //如果开启商品窗口模式，才初始化商品窗口功能
        if ((videoChatCustomOperation == null || videoChatCustomOperation.enableVideoWindowModel())) {
            // Goods recommendation is set up only when no custom operation is registered or when
            // that operation enables window mode, and onDestroy recycles it under the same test.
            // Any failure here, including a missing target param, is logged and does not stop the
            // view from being created.
            try {
                VideoChatGoodsPresenter.sTaobaoItemUrlMatch.init(com.taobao.message.ui.biz.videochat.vchat.utils.Utils.getApplication());
                VideoChatGoodsPresenter.getInstance().init(mTargetParam.getTargetId(), mUserContext, this);
            } catch (Throwable e) {
                LogUtils.e(TAG, e.getMessage(), e);
            }
        }
        // This must run after the intent fields are read. It ends by hiding the controls and
        // registering this fragment for call-time ticks.
        initVideoViews(rootView);
        LogUtils.d(TAG, "onCreateView");
        return rootView;
    }

    /**
     * 初始化视频画面窗口
     *
     * @param rootView
     */
    void initVideoViews(View rootView) {
        /* 初始化本地端View */
        mSmallVideoView = (SurfaceViewRenderer)rootView.findViewById(R.id.local_videoview);
        // The local preview surface is drawn on top of the main video surface. It stays hidden
        // until setCameraActionButton, setLocalView, setRemoteView or the end of beauty mode shows
        // it.
        mSmallVideoView.setZOrderMediaOverlay(true);
        mSmallVideoView.setEnableHardwareScaler(true);
        mSmallVideoView.setVisibility(View.GONE);

        mMuter = rootView.findViewById(R.id.action_muter);
        // Checked means muted. The listener swaps the icon, shows a toast only during a call,
        // reports the event, and passes the state to the engine.
        mMuter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.d(TAG, "action_muter onCheckedChanged:" + isChecked);
                VideoAppMonitor.muteAudio(isChecked);
                if (isChecked) {
                    buttonView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.muter_normal, 0,
                                                                       0);
                    if (isCalling()) {
                        showCustomToast(getString(R.string.video_chat_toast_disable_voice));
                    }
                    LogUtils.controlClick("VideoChat", "VideoCall_Mute");
                } else {
                    buttonView.setCompoundDrawablesWithIntrinsicBounds(0,
                                                                       R.drawable.muter_normal_active, 0, 0);

                    if (isCalling()) {
                        showCustomToast(getString(R.string.video_chat_toast_enable_voice));
                    }
                    LogUtils.controlClick("VideoChat", "VideoCall_CancleMute ");

                }
                // These engine calls run on every state change, including the setChecked calls
                // from onActivityCreated and setCameraActionButton. The stored flag therefore
                // always follows the box.
                VChatEngineManager.getInstance().muteAllRemoteAudioStreams(isChecked);
                VChatEngineManager.getInstance().setVideoMuter(isChecked);

            }

        });
        mSpeaker = rootView.findViewById(R.id.action_speaker);
        // Checked mutes the local audio stream and stores the flag that onActivityCreated reads
        // back through isVideoSpeakerMute.
        mSpeaker.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                buttonView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.action_speaker, 0, 0);
                if (isCalling()) {
                    showCustomToast(getString(R.string.video_chat_toast_disable_speaker));
                }
                LogUtils.controlClick("VideoChat", "VideoCall_CloseMicrophone");
            } else {
                buttonView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.action_speaker_active, 0, 0);
                if (isCalling()) {
                    showCustomToast(getString(R.string.video_chat_toast_enable_speaker));
                }
                LogUtils.controlClick("VideoChat", "VideoCall_OpenMicrophone");
            }

            VChatEngineManager.getInstance().muteLocalAudioStream(isChecked);
            VChatEngineManager.getInstance().setVideoSpeakerMute(isChecked);
        });
        cameraEnabler = rootView.findViewById(R.id.action_cameraenabler);
        // This box is inverted: checked means the local camera is off and the local video stream
        // is muted.
        cameraEnabler.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.d(TAG, "cameraEnabler onCheckedChanged:" + isChecked);
                VideoAppMonitor.openCamera(isChecked);
                if (isChecked) {
                    VChatEngineManager.getInstance().muteLocalVideoStream(true);
                    buttonView.setCompoundDrawablesWithIntrinsicBounds(0,
                                                                       R.drawable.action_cameraenabled_normal, 0, 0);
                    // The main view shows the local user exactly when the engine's current target
                    // id equals its local id, and several handlers below repeat this test. With
                    // the camera off, the main cover is visible only in that case.
                    if (VChatEngineManager.getInstance().getCurrentTargetId().equals(
                        VChatEngineManager.getInstance().getLocalId())) {   //主屏幕显示的是自己，显示封面
                        if (mUserMainViewCover != null) {
                            mUserMainViewCover.setVisibility(View.VISIBLE);
                        }
                    } else {    //主屏幕显示的是别人，隐藏封面
                        if (mUserMainViewCover != null) {
                            mUserMainViewCover.setVisibility(View.GONE);
                        }
                    }

                    // mManualCameraCheck suppresses the toast for a programmatic setChecked and is
                    // cleared after one callback. CompoundButton calls this listener only when the
                    // checked state actually changes, so setCameraActionButton also clears it
                    // after its setChecked.
                    if (isCalling() && !mManualCameraCheck) {
                        showCustomToast(getString(R.string.video_chat_toast_disable_camera));
                    }
                    mManualCameraCheck = false;
                    LogUtils.controlClick("VideoChat", "VideoCall_CloseCamera");

                } else {
                    // Turning the camera on hides both covers. The local cover appears again only
                    // when the windows are swapped while the camera is off.
                    VChatEngineManager.getInstance().muteLocalVideoStream(false);
                    buttonView.setCompoundDrawablesWithIntrinsicBounds(0,
                                                                       R.drawable.action_cameraenabled, 0, 0);
                    if (mUserMainViewCover != null) {
                        mUserMainViewCover.setVisibility(View.GONE);
                    }
                    mUserLocalViewCover.setVisibility(View.GONE);
                    if (isCalling() && !mManualCameraCheck) {
                        showCustomToast(getString(R.string.video_chat_toast_enable_camera));
                    }
                    mManualCameraCheck = false;
                    LogUtils.controlClick("VideoChat", "VideoCall_OpenCamera");

                }
                // Called after either branch so that the engine's camera flag matches the box in
                // both directions.
                VChatEngineManager.getInstance().setCameraDisable(isChecked);

            }
        });

        VideoChatCustomOperation videoChatCustomOperation = VideoChatCustomManager.getInstance().getVideoChatCustomOperation();
        // The beauty button opens the slider panel and hides the small preview. The button is
        // removed when a custom operation reports that beauty is not supported.
        CheckBox radioButton = rootView.findViewById(R.id.action_face_beauty);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInPsMode = true;
                VideoAppMonitor.openBeautyFace(mInPsMode);
                LogUtils.controlClick("VideoChat", "beautyface");
                // The controls are hidden without animation, so their translations and mShowAction
                // stay as they were.
                hideVideoActionView();
                mVideoChatPsLayout.setVisibility(View.VISIBLE);
                FragmentActivity activity = getActivity();
                // Paging stays off until handlePsFinishClick turns it back on. While it is off,
                // root taps are ignored as well.
                if (activity instanceof VideoChatActivity) {
                    ((VideoChatActivity)activity).setPagingEnabled(false);

                }
                mLocalViewContainer.setVisibility(View.GONE);
                mSmallVideoView.setVisibility(View.GONE);

                // When the main view shows the remote side, both renderers are detached and the
                // activity sets the local view. handlePsFinishClick reverses this by putting the
                // local stream back in the small view and asking the activity to set the remote
                // view.
                if (!VChatEngineManager.getInstance().getCurrentTargetId().equals(VChatEngineManager.getInstance().getLocalId())) {
                    VChatEngineManager.getInstance().setLocalView(null);
                    VChatEngineManager.getInstance().setRemoteView(null);
                    FragmentActivity activity1 = getActivity();
                    if (activity1 instanceof VideoChatActivity) {
                        ((VideoChatActivity)activity1).setLocalView();
                    }
                }
            }
        });
        if (videoChatCustomOperation != null && !videoChatCustomOperation.supportBeauty()) {
            radioButton.setVisibility(View.GONE);
        }
        mLocalViewContainer = rootView.findViewById(R.id.local_videoview_container);
        // Tapping the small window swaps which stream is shown large. Taps outside a call do
        // nothing.
        mLocalViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCalling()) {
                    return;
                }
                //摄像头关闭时，切换大小窗口后同步切换封面显示
                if (cameraEnabler.isChecked()) {
                    // Checked means the camera is off. The test reads the target before the swap:
                    // if the main view showed the local user, the local user becomes small, so the
                    // local cover shows and the main cover hides. Otherwise the covers switch the
                    // other way.
                    if (VChatEngineManager.getInstance().getCurrentTargetId().equals(
                        VChatEngineManager.getInstance().getLocalId())) {
                        if (mUserMainViewCover != null) {
                            mUserMainViewCover.setVisibility(View.GONE);
                        }
                        mUserLocalViewCover.setVisibility(View.VISIBLE);
                    } else {
                        if (mUserMainViewCover != null) {
                            mUserMainViewCover.setVisibility(View.VISIBLE);
                        }
                        mUserLocalViewCover.setVisibility(View.GONE);
                    }
                }
                // The activity resizes first, and then the engine exchanges the two windows.
                FragmentActivity activity1 = getActivity();
                if (activity1 instanceof VideoChatActivity) {
                    ((VideoChatActivity) activity1).handleResize();
                }
                VChatEngineManager.getInstance().exchangeVideoWindow();
                VideoAppMonitor.switchScreen();
            }
        });
        mUserLocalViewCover = rootView.findViewById(R.id.user_localview_cover);
        mVideoChatPsPercentTv = rootView.findViewById(R.id.videochat_ps_percent);
        mVideoChatPsSeekbar = rootView.findViewById(R.id.videochat_ps_seekbar);
        //如果用户自己配置了美颜seekbar的progressdrawable和progressthumb，则使用用户自己的资源
        VideoChatCustomUI customUI = VideoChatCustomManager.getInstance().getVideoChatCustomUI();
        if (customUI != null) {
            int beautyCustomProgressDrawable = customUI.getBeautyCustomProgressDrawable();
            int beautyProgressthumb = customUI.getBeautyProgressthumb();
            // Custom seekbar art is applied only when both resource ids are positive; a single
            // positive id is ignored.
            if (beautyCustomProgressDrawable > 0 && beautyProgressthumb > 0) {
                mVideoChatPsSeekbar.setThumb(getResources().getDrawable(beautyProgressthumb));
                mVideoChatPsSeekbar.setProgressDrawable(getResources().getDrawable(beautyCustomProgressDrawable));
            }
        }
        // Progress runs from 0 to 100 and maps to a strength of value = progress / 100, from 0.0
        // to 1.0.
        mVideoChatPsSeekbar.setMax(100);
        mVideoChatPsSeekbar.setProgress(0);
        mVideoChatPsSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtils.i(TAG, "onProgressChanged:" + progress);
                // When a custom operation disables beauty, the method returns before the label or
                // the engine changes.
                if (videoChatCustomOperation != null && !videoChatCustomOperation.supportBeauty()) {
                    return;
                }
                float value = progress * 1.0f / 100;

                // The percentage label is kept over the thumb: 15 dp inset, plus value times
                // (track width - 40 dp), minus 1 dp at full scale. At width 900 px and density 3,
                // progress 50 gives 0.5 * 780 + 45 = 435, and progress 100 gives 780 + 45 - 3 =
                // 822.
                int leftMargin = (int)(value * (mVideoChatPsSeekbar.getWidth() - mDensity * 40) + mDensity * 15
                                       - (value >= 1 ? mDensity * 1 : 0));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mVideoChatPsPercentTv
                                                      .getLayoutParams();
                lp.leftMargin = leftMargin;
                mVideoChatPsPercentTv.setLayoutParams(lp);

                mVideoChatPsPercentTv.setText(progress + "%");

                // Each parameter is a quadratic in value, clamped to the range 0..1, and all of
                // them reach 1.0 at value 1. At 0.5 the values are smooth 0.1, whiteSkin 0.3,
                // cheekPink 0.2 and bigEye 0.15. At 0.2, bigEye works out to -0.08 + 0.056 =
                // -0.024, which clamps to 0.
                if (value > 0 && value <= 1) {
                    float smooth = value * 0.2f;
                    float whiteSkin = smooth + value * value * 0.8f;
                    whiteSkin = Math.min(1, Math.max(whiteSkin, 0));
                    float cheekPink = -smooth + value * value * 1.2f;
                    cheekPink = Math.min(1, Math.max(cheekPink, 0));
                    float bigEye = -0.4f * value + value * value * 1.4f;
                    bigEye = Math.min(1, Math.max(bigEye, 0));
                    // Nothing is sent to the engine when face beauty is unavailable. The label
                    // still moves.
                    if (VChatEngineManager.getInstance().isFaceBeautyAvailable()) {
                        VChatEngineManager.getInstance().enableFaceBeauty(true);
                        VChatEngineManager.getInstance().setFaceBeautyParam(value, value, bigEye, whiteSkin, cheekPink, 0, whiteSkin);
                    }
                } else {
                    // Progress 0 switches face beauty off instead of sending zero strengths.
                    if (VChatEngineManager.getInstance().isFaceBeautyAvailable()) {
                        VChatEngineManager.getInstance().enableFaceBeauty(false);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The percentage label is visible only while the thumb is being dragged.
                mVideoChatPsPercentTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mVideoChatPsPercentTv.setVisibility(View.GONE);
            }
        });
        rootView.findViewById(R.id.videochat_ps_finish).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handlePsFinishClick();
                    }
                });
        mCameraSwitch = rootView.findViewById(R.id.switch_camera);
        mCameraSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the activity reports that a previous switch is
                // unfinished. This tap marks a new switch as unfinished before the engine
                // switches.
                FragmentActivity activity = getActivity();
                if (activity instanceof VideoChatActivity) {
                    VideoChatActivity videoChatActivity = (VideoChatActivity)activity;
                    if (!videoChatActivity.isCameraSwitchDone()) {
                        return;
                    }
                    videoChatActivity.setIsCameraSwitchDone(false);
                }
                VChatEngineManager.getInstance().switchCamera();
                // The camera's facing is tracked here, starting at front, and the value only feeds
                // the monitor event. The engine is never queried for it.
                localCameraIsFront = !localCameraIsFront;
                VideoAppMonitor.switchCamera(localCameraIsFront);
                LogUtils.controlClick("VideoChat", "VideoCall_SwitchFrontCamera");
            }
        });
        mActionScreeenSwitcher = rootView.findViewById(R.id.action_screen_switcher);
        mActionScreeenSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity instanceof VideoChatActivity) {
                    LogUtils.controlClick("VideoChat", "VideoCall_Fold");
                    ((VideoChatActivity) activity).handleSwitchScreen();
                }

            }
        });
        // Both show methods repeat this test each time they reveal the controls, so the switcher
        // stays hidden in this mode.
        if (videoChatCustomOperation != null && !videoChatCustomOperation.enableVideoWindowModel()) {
            mActionScreeenSwitcher.setVisibility(View.GONE);
        }
        mBottomActionsContainer = rootView.findViewById(R.id.video_chat_bottom_action_container);
        mVideoChatGradientTopBg = rootView.findViewById(R.id.video_chat_gradient_top_bg);
        mVideoChatGradientBottomBg = rootView.findViewById(R.id.video_chat_gradient_bottom_bg);
        mVideoChatPsLayout = rootView.findViewById(R.id.videochat_ps_layout);
        mHangupView = rootView.findViewById(R.id.action_hangup);
        mHangupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button disables itself on the first tap, so later taps before the activity
                // finishes do nothing. Nothing in this class enables it again.
                if (!mHangupView.isEnabled()) {
                    return;
                }
                mHangupView.setEnabled(false);
                FragmentActivity activity = getActivity();
                if (activity instanceof VideoChatActivity) {
                    VideoChatActivity videoChatActivity = (VideoChatActivity)activity;
                    videoChatActivity.showNotificationAndFinish(getResources().getString(
                                R.string.video_chat_ended));
                    videoChatActivity.handleHangup();
                }
                // Reports the call time read from the engine at the moment of hang-up.
                VideoAppMonitor.endCall(VChatEngineManager.getInstance().getTime());
            }
        });
        mDuration = rootView.findViewById(R.id.video_chat_duration);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Root taps toggle the controls only while paging is enabled and the beauty panel
                // is not visible.
                if (!isPagingEnabled()) {
                    return;
                }

                if (mVideoChatPsLayout.getVisibility() != View.VISIBLE) {
                    if (mShowAction) {
                        hideVideoActionViewWithAnimation();
                    } else {
                        showVideoActionViewWithAnimation();
                    }

                }
            }
        });
        mBottomActionsContainer2 = rootView.findViewById(R.id.video_chat_bottom_action_container2);
        mBottomActionsContainer1 = rootView.findViewById(R.id.video_chat_bottom_action_container1);
        mBottomActionHintTv = rootView.findViewById(R.id.switch_more_action_tv);
        mBottomActionHintIv = rootView.findViewById(R.id.switch_more_action_iv);
        mUserMainViewCover = rootView.findViewById(R.id.user_mainview_cover);
        mVideoChatCustomToastTv = rootView.findViewById(R.id.videochat_custom_toast_tv);
        mRemoteUserContainer1 = rootView.findViewById(R.id.multi_video_remote_user_container1);
        mRemoteUserContainer2 = rootView.findViewById(R.id.multi_video_remote_user_container2);
        // 3.8 * 25 = 95 dp. It must be computed before the start-up offset further down uses it.
        mBottomActionOpenStateTranslateHeight = (int)(3.8f * 25 * mDensity);
        mBottomActionHintLayout = rootView.findViewById(R.id.video_chat_bottom_action_hint_root);
        // Each tap moves containers 1 and 2, remote container 1 and a visible goods card by the
        // same offset. Expanding moves them up and folding moves them down. Only the remote
        // container's animator clears mActionAnimating when it ends.
        mBottomActionHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!mActionAnimating) {
                    mActionAnimating = true;
                    if (mBottomActionOpenState) {
                        mBottomActionOpenState = false;
                        mBottomActionsContainer1.animate().translationYBy(
                            mBottomActionOpenStateTranslateHeight).setDuration(500).start();
                        mBottomActionsContainer2.animate().translationYBy(
                            mBottomActionOpenStateTranslateHeight).setDuration(500).start();
                        ViewPropertyAnimator viewPropertyAnimator = mRemoteUserContainer1
                                .animate().translationYBy(mBottomActionOpenStateTranslateHeight)
                                .setDuration(500);
                        viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mActionAnimating = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        viewPropertyAnimator.start();
                        if (mGoodsLayout != null
                            && mGoodsLayout.getVisibility() == View.VISIBLE) {
                            mGoodsLayout.animate().translationYBy(
                                mBottomActionOpenStateTranslateHeight).setDuration(500).start();
                        }
                        // The hint label and icon always offer the opposite of the current state:
                        // expand while folded, fold while expanded.
                        mBottomActionHintTv.setText(getString(R.string.video_chat_expand));
                        mBottomActionHintIv.setImageResource(R.drawable.action_open);

                    } else {
                        mBottomActionOpenState = true;
                        mBottomActionHintTv.setText(getString(R.string.video_chat_fold));
                        mBottomActionHintIv.setImageResource(R.drawable.action_close);
                        mBottomActionsContainer1.animate().translationYBy(
                            -mBottomActionOpenStateTranslateHeight).setDuration(500).start();
                        mBottomActionsContainer2.animate().translationYBy(
                            -mBottomActionOpenStateTranslateHeight).setDuration(500).start();
                        ViewPropertyAnimator viewPropertyAnimator = mRemoteUserContainer1
                                .animate().translationYBy(-mBottomActionOpenStateTranslateHeight)
                                .setDuration(500);
                        viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mActionAnimating = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        viewPropertyAnimator.start();
                        if (mGoodsLayout != null
                            && mGoodsLayout.getVisibility() == View.VISIBLE) {
                            mGoodsLayout.animate().translationYBy(
                                -mBottomActionOpenStateTranslateHeight).setDuration(500).start();

                        }
                    }
                }

            }
        });
        // The controls start folded. The three views are pushed down by the open offset, which
        // matches mBottomActionOpenState being false, and the offset is added to any translation
        // already present.
        mBottomActionsContainer2.setTranslationY(mBottomActionsContainer2.getTranslationY()
                                                 + mBottomActionOpenStateTranslateHeight);
        mBottomActionsContainer1.setTranslationY(mBottomActionsContainer1.getTranslationY()
                                                 + mBottomActionOpenStateTranslateHeight);
        mRemoteUserContainer1.setTranslationY(mRemoteUserContainer1.getTranslationY()
                                              + mBottomActionOpenStateTranslateHeight);

        // This store holds the per-user beauty level that onActivityCreated reads and
        // handlePsFinishClick writes.
        mSharedPreferences = Utils.getPreferences(Utils.getApplication(), "VideoChat");
        //不管任何状态，初始化都需要隐藏Action
        hideVideoActionView();
        // Call-time ticks are delivered to onTimeUpdate from here on.
        VChatEngineManager.getInstance().setVideoTimeUpdateListener(this);

    }

    /**
     * Restores state once the host exists. The activity runs its zoom and setup steps, then the
     * per-user beauty level and the activity's mute and camera flags are pushed into the controls.
     * Each listener fires only when the value actually changes.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onActivityCreated");
        final FragmentActivity activity = getActivity();
        if (activity instanceof VideoChatActivity) {
            ((VideoChatActivity)activity).handleZoomView();
            ((VideoChatActivity)activity).handleOnActivityCreated();
        }

        super.onActivityCreated(savedInstanceState);
        // The key is the short nick followed by "VideoPsPercent". The stored float lies in 0..1,
        // so 0.35 becomes progress 35, and the default of 0 leaves beauty off.
        float persent = mSharedPreferences.getFloat(Utils.getShortNick(mUserContext.getLongNick())
                                                    + "VideoPsPercent", 0);
        mVideoChatPsSeekbar.setProgress((int)(persent * 100));
        if (activity instanceof VideoChatActivity) {
            mMuter.setChecked(((VideoChatActivity)activity).isMutes());
            cameraEnabler.setChecked(((VideoChatActivity)activity).isDisablesCamera());
        }

        // Restores the speaker box from the flag its own listener stored in the engine.
        mSpeaker.setChecked(VChatEngineManager.getInstance().isVideoSpeakerMute());
    }

    /**
     * Closes the beauty panel from the done button or from Back. It shows the small window again
     * only in one-to-one calls and rebinds the renderers when the main view shows the remote side.
     * It then turns paging back on and saves the slider as progress / 100, so progress 35 is
     * stored as 0.35.
     */
    private void handlePsFinishClick() {
        mInPsMode = false;

        LogUtils.controlClick("VideoChat", "closedbeautyface");

        mVideoChatPsLayout.setVisibility(View.GONE);
        if (!VChatEngineManager.getInstance().isMultiChat()) {
            mLocalViewContainer.setVisibility(View.VISIBLE);
            mSmallVideoView.setVisibility(View.VISIBLE);
        }

        // Passing false leaves the mute, camera and hang-up buttons as they are. The call also
        // schedules the five-second auto-hide.
        VideoChatMainFragment.this.showVideoActionView(false);

        if (!VChatEngineManager.getInstance().getCurrentTargetId().equals(
            VChatEngineManager.getInstance().getLocalId())) {
            // Both renderers are detached before the local stream is attached to the small view
            // and the activity assigns the remote view.
            VChatEngineManager.getInstance().setLocalView(null);
            VChatEngineManager.getInstance().setRemoteView(null);
            VChatEngineManager.getInstance().setLocalView(mSmallVideoView);
            FragmentActivity activity1 = getActivity();
            if (activity1 instanceof VideoChatActivity) {
                ((VideoChatActivity)activity1).setRemoteView();
            }
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof VideoChatActivity) {
            ((VideoChatActivity)activity).setPagingEnabled(true);
        }
        float persentfloat = mVideoChatPsSeekbar.getProgress() * 1.0f / 100;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putFloat(Utils.getShortNick(mUserContext.getLongNick()) + "VideoPsPercent",
                        persentfloat);
        // apply() writes asynchronously. The value is read back the next time onActivityCreated
        // runs.
        editor.apply();
    }

    public void hideVideoActionView() {
        // Only visibility changes here: the pending auto-hide is cancelled, and translations and
        // mShowAction stay as they were. Containers 1 and 2 keep their own visibility because only
        // their parent is hidden.
        mBottomActionsContainer.setVisibility(View.GONE);
        mCameraSwitch.setVisibility(View.GONE);
        mActionScreeenSwitcher.setVisibility(View.GONE);
        mBottomActionHintLayout.setVisibility(View.GONE);
        mHandler.removeCallbacks(mHideActionViewRunnable);
        mVideoChatGradientTopBg.setVisibility(View.GONE);
        mVideoChatGradientBottomBg.setVisibility(View.GONE);
    }

    public void hideVideoActionViewWithAnimation() {
        // Runs only when the controls are shown and no slide is running. The controls slide 205 dp
        // when expanded, or 205 - 95 = 110 dp when folded, because folded controls already sit 95
        // dp lower. At density 3 that is 615 px or 330 px.
        if (mShowAction && !mActionAnimating) {
            mShowAction = false;
            mActionAnimating = true;
            int translationHeight = (int)(mBottomActionAnimationHeight * mDensity);
            if (!mBottomActionOpenState) {
                translationHeight -= mBottomActionOpenStateTranslateHeight;
            }

            mBottomActionsContainer1.animate().translationYBy(translationHeight).setDuration(500).
            start();
            mBottomActionsContainer2.animate().translationYBy(translationHeight).setDuration(500).
            start();

            // The remote user row moves a further 61 dp, which is 183 px at density 3.
            mRemoteUserContainer1.animate()
            .translationYBy(translationHeight + (int)(61 * mDensity))
            .setDuration(500)
            .start();
            // The hint row moves 42 dp. Its animator's end is the only thing that clears
            // mActionAnimating, and it covers all four slides because they share the same 500 ms
            // duration.
            ViewPropertyAnimator viewPropertyAnimator = mBottomActionHintLayout.animate()
                    .translationYBy((int)(42 * mDensity)).setDuration(500);
            viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mActionAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            viewPropertyAnimator.start();
            // The buttons and gradients outside the sliding containers hide at once.
            mCameraSwitch.setVisibility(View.GONE);
            mActionScreeenSwitcher.setVisibility(View.GONE);
            mHandler.removeCallbacks(mHideActionViewRunnable);
            mVideoChatGradientTopBg.setVisibility(View.GONE);
            mVideoChatGradientBottomBg.setVisibility(View.GONE);
        }
    }

    /**
     * showVideoActionView
     *
     * @param preview
     */
    public void showVideoActionView(boolean preview) {
        // An instant reveal used after beauty mode. Unlike the animated version it changes no
        // translation. With preview true, the mute, camera and hang-up buttons stay hidden until
        // showAnimationButton restores them.
        mBottomActionsContainer.setVisibility(View.VISIBLE);
        mBottomActionsContainer2.setVisibility(View.VISIBLE);
        mBottomActionsContainer1.setVisibility(View.VISIBLE);
        mCameraSwitch.setVisibility(View.VISIBLE);
        VideoChatCustomOperation videoChatCustomOperation = VideoChatCustomManager.getInstance().getVideoChatCustomOperation();
        if (videoChatCustomOperation != null && !videoChatCustomOperation.enableVideoWindowModel()) {
            mActionScreeenSwitcher.setVisibility(View.GONE);
        } else {
            mActionScreeenSwitcher.setVisibility(View.VISIBLE);
        }
        mVideoChatGradientTopBg.setVisibility(View.VISIBLE);
        mVideoChatGradientBottomBg.setVisibility(View.VISIBLE);
        mBottomActionHintLayout.setVisibility(View.VISIBLE);

        // Schedules the animated hide five seconds from now.
        mHandler.postDelayed(mHideActionViewRunnable, 5000);
        if (preview) {
            mMuter.setVisibility(View.GONE);
            cameraEnabler.setVisibility(View.GONE);
            mHangupView.setVisibility(View.GONE);
        }

    }

    public void showAnimationButton() {
        // Reverses the hiding that showVideoActionView(true) applies.
        mMuter.setVisibility(View.VISIBLE);
        cameraEnabler.setVisibility(View.VISIBLE);
        mHangupView.setVisibility(View.VISIBLE);
    }

    public void showVideoActionViewWithAnimation() {
        // Mirrors hideVideoActionViewWithAnimation with the same distances negated, reading the
        // current mBottomActionOpenState, so a hide followed by a show returns each view to the
        // translation it had before.
        if (!mShowAction && !mActionAnimating) {
            mShowAction = true;
            mActionAnimating = true;
            int translationHeight = (int)(mBottomActionAnimationHeight * mDensity);
            if (!mBottomActionOpenState) {
                translationHeight -= mBottomActionOpenStateTranslateHeight;
            }
            mBottomActionsContainer1.animate().translationYBy(-translationHeight).setDuration(
                500).start();
            mBottomActionsContainer2.animate().translationYBy(-translationHeight).setDuration(
                500).start();

            mRemoteUserContainer1.animate()
            .translationYBy(-translationHeight - (int)(61 * mDensity))
            .setDuration(500)
            .start();
            ViewPropertyAnimator viewPropertyAnimator = mBottomActionHintLayout.animate()
                    .translationYBy(-(int)(42 * mDensity)).setDuration(500);
            viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mActionAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            viewPropertyAnimator.start();
            mCameraSwitch.setVisibility(View.VISIBLE);
            VideoChatCustomOperation videoChatCustomOperation = VideoChatCustomManager.getInstance().getVideoChatCustomOperation();
            if (videoChatCustomOperation != null && !videoChatCustomOperation.enableVideoWindowModel()) {
                mActionScreeenSwitcher.setVisibility(View.GONE);
            } else {
                mActionScreeenSwitcher.setVisibility(View.VISIBLE);
            }
            mVideoChatGradientTopBg.setVisibility(View.VISIBLE);
            mVideoChatGradientBottomBg.setVisibility(View.VISIBLE);
            mBottomActionHintLayout.setVisibility(View.VISIBLE);
            // Each animated reveal restarts the five-second auto-hide.
            mHandler.postDelayed(mHideActionViewRunnable, 5000);
        }
    }

    @Override
    public void onDestroy() {
        // Recycles the goods presenter under the same condition that initialised it in
        // onCreateView.
        VideoChatCustomOperation videoChatCustomOperation = VideoChatCustomManager.getInstance().getVideoChatCustomOperation();
        if (videoChatCustomOperation == null || videoChatCustomOperation.enableVideoWindowModel()) {
            VideoChatGoodsPresenter.getInstance().recycle();
        }

        super.onDestroy();
    }

    public boolean isCalling() {
        // Returns false when the fragment is not hosted by VideoChatActivity, including while
        // detached, because instanceof is false for null.
        FragmentActivity activity = getActivity();
        if (activity instanceof VideoChatActivity) {
            return ((VideoChatActivity)activity).isCalling();
        }
        return false;
    }

    public boolean isPagingEnabled() {
        FragmentActivity activity = getActivity();
        if (activity instanceof VideoChatActivity) {
            return ((VideoChatActivity)activity).isPagingEnabled();
        }
        return false;
    }

    @Override
    public void onTimeUpdate(int time) {
        if (mDuration == null) {
            return;
        }
        // Calls of an hour or longer add an hours field. For example, 3725 seconds shows as
        // 1:02:05 and 125 seconds shows as 02:05.
        if (time >= 3600) {
            mDuration.setText(String.format("%d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60));
        } else {
            mDuration.setText(String.format("%02d:%02d", time % 3600 / 60, time % 60));
        }
    }

    public boolean onBackPressed() {
        // Returns true to consume Back while the beauty panel is open. Otherwise the host handles
        // Back.
        if (mInPsMode) {
            handlePsFinishClick();
            return true;
        }
        return false;
    }

    private void showCustomToast(String str) {
        if (mVideoChatCustomToastTv != null) {
            mVideoChatCustomToastTv.setVisibility(View.VISIBLE);
            mVideoChatCustomToastTv.setText(str);
            // Removing the pending hide first gives every new message its own full two seconds.
            mHandler.removeCallbacks(hideCustomToast);
            mHandler.postDelayed(hideCustomToast, 2000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String channelId;

    @Override
    public void onGoodsUpdate(String title, String price, String picUrl, String itemUrl) {

        // Posted to mHandler, so the views are changed on the handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "onGoodsUpdate:" + title + " " + price + " " + picUrl + " " + itemUrl);
                // The goods card views are looked up once, on the first update, together with the
                // close button that hides the card.
                if (mGoodsLayout == null) {
                    mGoodsLayout = getView().findViewById(R.id.goods_recommend_layout);
                    mGoodsPicIv = mGoodsLayout.findViewById(R.id.fc_logo);
                    mGoodsNameTv = mGoodsLayout.findViewById(R.id.fc_name);
                    mGoodsPriceTv = mGoodsLayout.findViewById(R.id.fc_price);
                    mGoodsCloseIv = mGoodsLayout.findViewById(R.id.fc_close);
                    mGoodsCloseIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.controlClick("VideoChat", "closedfc");
                            mGoodsLayout.setVisibility(View.GONE);
                        }
                    });
                }
                mGoodsLayout.setVisibility(View.VISIBLE);
                // The click listener is replaced on every update so that it uses the latest
                // itemUrl. It hands the URL to a custom operation if one exists, then asks the
                // activity to switch screens.
                mGoodsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.controlClick("VideoChat", "openfc");
                        VideoChatCustomOperation videoChatCustomOperation =
                            VideoChatCustomManager.getInstance().getVideoChatCustomOperation();
                        if (videoChatCustomOperation != null) {
                            videoChatCustomOperation.clickTaobaoItemUrl(itemUrl);
                        }
                        FragmentActivity activity = getActivity();
                        if (activity instanceof VideoChatActivity) {
                            ((VideoChatActivity) activity).handleSwitchScreen();
                        }
                    }
                });
                mGoodsNameTv.setText(title);
                mGoodsPriceTv.setText(price);
                // The fallback image is set before the URL is loaded.
                mGoodsPicIv.setErrorImageResId(R.drawable.image_holder);
                mGoodsPicIv.setImageUrl(picUrl);
            }
        });

    }

    /**
     * 动态显示摄像头Enabler
     */
    public void setCameraActionButton() {
        // The flag makes the camera listener skip its toast for the state set below.
        mManualCameraCheck = true;
        FragmentActivity activity = getActivity();
        if (activity instanceof VideoChatActivity) {
            VideoChatActivity videoChatActivity = (VideoChatActivity)activity;
            boolean isMuter = videoChatActivity.isMutes();
            // Mute state comes from the activity, and the engine is updated directly as well,
            // because setChecked fires the listener only when the state changes.
            mMuter.setChecked(isMuter);
            VChatEngineManager.getInstance().muteAllRemoteAudioStreams(isMuter);

            boolean checked = videoChatActivity.isDisablesCamera();
            cameraEnabler.setChecked(checked);

        }
        mManualCameraCheck = false;

        // The small preview becomes visible once the buttons reflect the activity's state.
        mSmallVideoView.setVisibility(View.VISIBLE);
    }

    /**
     * Set in onStop so that onStart can tell a return to the foreground from the first start.
     */
    private boolean mIsStoped = false;
    @Override
    public void onStart() {
        super.onStart();
        // On return, the preview is restarted only if the engine's current target matches its call
        // target. An ArtcException is logged and does not propagate.
        if (mIsStoped
            && VChatEngineManager.getInstance().getCurrentTargetId() != null
            && VChatEngineManager.getInstance().getCurrentTargetId().equals(VChatEngineManager.getInstance().getTargetId())) {
            mIsStoped = false;
            try {
                VChatEngineManager.getInstance().setLocalView(mSmallVideoView);
                VChatEngineManager.getInstance().startPreview();
            } catch (ArtcException e) {
                ArtcLog.e(TAG, "ArtcException", e, new Object[0]);
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        mIsStoped = true;
    }

    public void startPreview() {
        // Asks the engine to start the preview. An ArtcException is logged and not rethrown.
        try {
            VChatEngineManager.getInstance().startPreview();
        } catch (ArtcException e) {
            ArtcLog.e(TAG, "ArtcException", e, new Object[0]);
        }
    }

    public void setLocalView() {
        try {
            // Shows the small surface and attaches the local stream to it. A failure is logged.
            mSmallVideoView.setVisibility(View.VISIBLE);
            VChatEngineManager.getInstance().setLocalView(
                mSmallVideoView);
        } catch (ArtcException e) {
            ArtcLog.e(TAG, "ArtcException", e, new Object[0]);
        }
    }

    public void setRemoteView() {
        try {
            // Shows the small surface and attaches the remote stream to it, the reverse of
            // setLocalView.
            mSmallVideoView.setVisibility(View.VISIBLE);
            VChatEngineManager.getInstance().setRemoteView(mSmallVideoView);
        } catch (ArtcException e) {
            ArtcLog.e(TAG, "ArtcException", e, new Object[0]);
        }
    }

    public void updateMultiVideoChatView() {
    }
}
