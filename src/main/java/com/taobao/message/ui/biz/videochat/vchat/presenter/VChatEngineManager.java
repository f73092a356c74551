package com.taobao.message.ui.biz.videochat.vchat.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.taobao.artc.api.ArtcException;
import com.taobao.message.kit.param.TargetParam;

/**
 * The call engine over the RTC SDK. No RTC engine is rebuilt here (a device and media service): this keeps the
 * call's state as the screens set it (room, target, local user, views, mute, camera, speaker, beauty) and its
 * duration, told to the listener each second while a call is on. No audio or video flows.
 */
public class VChatEngineManager {
    private static final VChatEngineManager INSTANCE = new VChatEngineManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TargetParam mTargetParam;
    private String mChannelId;
    private String mLocalId;
    private String mCurrentTargetId;
    private boolean mMultiChat;
    private long mStartTime;
    private VideoTimeUpdateListener mTimeListener;
    private SurfaceView mLocalView;
    private SurfaceView mRemoteView;
    private boolean mLocalAudioMuted;
    private boolean mRemoteAudioMuted;
    private boolean mLocalVideoMuted;
    private boolean mCameraDisabled;
    private boolean mSpeakerphone;
    private boolean mVideoSpeakerMute;
    private boolean mFaceBeauty;
    private boolean mFrontCamera = true;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mStartTime == 0) {
                return;
            }
            if (mTimeListener != null) {
                mTimeListener.onTimeUpdate(getTime());
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public static VChatEngineManager getInstance() {
        return INSTANCE;
    }

    /** Starts a call in the room with the target; the duration counts from now, and the main window shows the target. */
    public void startCall(TargetParam targetParam, String channelId, String localId) {
        mTargetParam = targetParam;
        mChannelId = channelId;
        mLocalId = localId;
        mCurrentTargetId = targetParam == null ? null : targetParam.getTargetId();
        mStartTime = SystemClock.elapsedRealtime();
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    /** Ends the call: the duration stops and the views are let go. */
    public void leaveCall() {
        mStartTime = 0;
        mHandler.removeCallbacks(mTick);
        mLocalView = null;
        mRemoteView = null;
    }

    /** The call's duration so far, in seconds (0 when no call is on), as the screens show it. */
    public int getTime() {
        return mStartTime == 0 ? 0 : (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
    }

    public void setVideoTimeUpdateListener(VideoTimeUpdateListener listener) {
        mTimeListener = listener;
    }

    public TargetParam getTargetParam() {
        return mTargetParam;
    }

    public String getTargetId() {
        return mTargetParam == null ? null : mTargetParam.getTargetId();
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getLocalId() {
        return mLocalId;
    }

    /** Whose video the main window shows: the target's, or the local user's after an exchange. */
    public String getCurrentTargetId() {
        return mCurrentTargetId;
    }

    public boolean isMultiChat() {
        return mMultiChat;
    }

    public void setLocalView(SurfaceView view) {
        mLocalView = view;
    }

    public void setRemoteView(SurfaceView view) throws ArtcException {
        mRemoteView = view;
    }

    public void startPreview() throws ArtcException {
        if (mLocalView == null) {
            throw new ArtcException("no local view");
        }
    }

    /** Swaps the main and small windows. */
    public void exchangeVideoWindow() {
        mCurrentTargetId = mLocalId != null && !mLocalId.equals(mCurrentTargetId) ? mLocalId : getTargetId();
        SurfaceView local = mLocalView;
        mLocalView = mRemoteView;
        mRemoteView = local;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
    }

    public void muteLocalAudioStream(boolean mute) {
        mLocalAudioMuted = mute;
    }

    public void muteAllRemoteAudioStreams(boolean mute) {
        mRemoteAudioMuted = mute;
    }

    public void muteLocalVideoStream(boolean mute) {
        mLocalVideoMuted = mute;
    }

    public void setVideoMuter(boolean mute) {
        mLocalAudioMuted = mute;
    }

    public void setVoiceMuter(boolean mute) {
        mLocalAudioMuted = mute;
    }

    public void setCameraDisable(boolean disable) {
        mCameraDisabled = disable;
        mLocalVideoMuted = disable;
    }

    public void setEnableSpeakerphone(boolean enable) {
        mSpeakerphone = enable;
    }

    public void setVoiceHandFree(boolean handFree) {
        mSpeakerphone = handFree;
    }

    public void setVideoSpeakerMute(boolean mute) {
        mVideoSpeakerMute = mute;
    }

    public boolean isVideoSpeakerMute() {
        return mVideoSpeakerMute;
    }

    /** Whether the device's engine has a beauty filter: none here. */
    public boolean isFaceBeautyAvailable() {
        return false;
    }

    public void enableFaceBeauty(boolean enable) {
        mFaceBeauty = enable;
    }

    public void setFaceBeautyParam(float smooth, float whiten, float bigEye, float whiteSkin, float cheekPink, float thinFace, float sharpen) {
    }

    public boolean isLocalAudioMuted() {
        return mLocalAudioMuted;
    }

    public boolean isCameraDisabled() {
        return mCameraDisabled;
    }

    public boolean isSpeakerphone() {
        return mSpeakerphone;
    }
}
