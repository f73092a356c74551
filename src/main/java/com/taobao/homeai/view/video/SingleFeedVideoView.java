/*
 * A single-row feed video view that plays only when the network rule allows it. After each
 * successful start, each resume and each start callback it reapplies the cached mute flag and
 * center-crop scaling, and a tap opens the full video page. The constructor makes this view the
 * click listener for the player, the cover and the play button, hides the play button, turns
 * looping on and installs a playback listener. That listener shows and hides a loading overlay
 * around buffering, hides the player on errors and decides whether the cover gets a play button.
 * All work goes through the shared videoViewPresenter field created in initPresenter.
 */
package com.taobao.homeai.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.homeai.mediaplay.IVideoPlay;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.tao.log.TLog;

import app.support.GlobalConfigManager;
import app.support.LoadingOverlay;
import app.support.SimpleVideoView;
import app.support.VideoPlayerControl;
import app.support.PlaybackListener;

public class SingleFeedVideoView extends BaseVideoView implements View.OnClickListener, VideoPlayerControl {

    /**
     * The overlay attached to this view. It is shown with the presenter config when buffering
     * starts and hidden when buffering ends.
     */
    private LoadingOverlay mLoadingController;

    public SingleFeedVideoView(Context paramContext) {
        this(paramContext, (AttributeSet) null);
    }

    public SingleFeedVideoView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }
    @Override
    public void initPresenter() {
        // This uses a presenter in single full UI mode. The constructor dereferences
        // videoViewPresenter as soon as super returns, so the field must already be assigned by
        // then.
        videoViewPresenter = new SimpleVideoView(this, IVideoPlay.UIMode.SINGLE_FULL);
    }
    public SingleFeedVideoView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {

        super(paramContext, paramAttributeSet, paramInt);
        setBackgroundResource(2131101018);
        videoViewPresenter.setPlayerClickListener((View.OnClickListener) this);
        videoViewPresenter.setClickListener((View.OnClickListener) this);
        mLoadingController = new LoadingOverlay(this);
        videoViewPresenter.getPlayerControl().hidePlayButton();
        videoViewPresenter.getPlayerControl().setPlayClickListener((View.OnClickListener) this);
        videoViewPresenter.getPlayerControl().setCoverClickListener((View.OnClickListener) this);
        // Looping is on by default; the Weex loop property can turn it off later.
        setLoop(true);
        videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        videoViewPresenter.setPlaybackListener(new PlaybackListener() {
            @Override
            public void onVideoStart() {
                setPlayControlConfig();
            }

            @Override
            public void onBufferingStart() {
                PlayerDiagnostics.printLookerLog("开始缓冲","单排视频", videoViewPresenter.getConfig().title);
                // Buffering hides the play button, so only the loading overlay shows over the
                // video.
                mLoadingController.show(videoViewPresenter.getConfig());
                if (videoViewPresenter.getPlayerControl() != null) {
                    videoViewPresenter.getPlayerControl().hidePlayButton();
                }

            }

            @Override
            public void onBufferingEnd() {
                PlayerDiagnostics.printLookerLog("结束缓冲","单排视频", videoViewPresenter.getConfig().title);
                mLoadingController.hide();
            }

            @Override
            public void onMediaError(int what, int extra) {
                // On a media error the player surface is hidden and the event is logged and
                // committed under the video id.
                videoViewPresenter.hidePlayerView();
                PlayerDiagnostics.logAndCommitEvent("iHomeVideo", videoViewPresenter.getConfig().stateHelper.vid, "GroupFeedVideoView onMediaError showCover", true);
            }

            @Override
            public void onShowCoverImg() {
                if (videoViewPresenter.getPlayerControl() != null) {
                    videoViewPresenter.getPlayerControl().showCoverImmediately();

                    // show the play icon unless autoplay is allowed and no icon is requested
                    if (checkPlay(true) && !videoViewPresenter.isShowPlayIcon()) {
                    } else {
                        videoViewPresenter.getPlayerControl().showPlayButton();
                        TLog.loge("SimpleVideoView", "SingleFeedVideoView onShowCoverImg bInitShowPlayIcon showPlayIcon " + videoViewPresenter.hashCode());
                    }
                }
            }

            @Override
            public void onVideoPlay() {
                if (videoViewPresenter.getPlayerControl() != null) {
                    videoViewPresenter.getPlayerControl().hidePlayButton();
                }
            }

            @Override
            public void onVideoPrepared() {

            }

            @Override
            public void onVideoSizeChanged(int frameWidth, int frameHeight, int rotationDegree) {

            }

            @Override
            public void onVideoPause(boolean status) {

            }

            @Override
            public void onVideoComplete() {

            }
        });
    }


    @Override
    public boolean startPlay() {
        PlayerDiagnostics.printLookerLog("开始播放","单排视频", videoViewPresenter.getConfig().title);
        // Returns true only when checkPlay allows it and the presenter actually starts. Settings
        // are reapplied only on success.
        if (checkPlay(true)) {
            if (videoViewPresenter.startPlay()) {
                setPlayControlConfig();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean startPlay(String url) {
        PlayerDiagnostics.printLookerLog("开始播放","单排视频", url);
        if (checkPlay(true)) {
            if (videoViewPresenter.setVideoUrlAndPlay(url)) {
                setPlayControlConfig();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean startPlay(String url, boolean autoPlay) {
        PlayerDiagnostics.printLookerLog("开始播放","单排视频", url);
        // When autoPlay is false, checkPlay is bypassed, so a manual start plays even off Wi-Fi.
        if (checkPlay(autoPlay)) {
            if (videoViewPresenter.playUrl(url,autoPlay)) {
                setPlayControlConfig();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at once when autoPlay is false. Otherwise it returns true only on a Wi-Fi
     * connection or when the stored setting allows autoplay off Wi-Fi, and a null networkUtil
     * counts as not on Wi-Fi. For example, autoPlay true on cellular with the setting off gives
     * false, so startPlay returns false without calling the presenter.
     */
    private boolean checkPlay(boolean autoPlay) {
        if (!autoPlay) {
            return true;
        }
        if ((videoViewPresenter.networkUtil != null && videoViewPresenter.networkUtil.isWifiConnected()) || GlobalConfigManager.getNotWifiAutoPlay(getContext())) {
            return true;
        }
        return false;
    }

    /**
     * Brings mute back in line with the globally cached flag and forces center crop. It runs after
     * each successful start or resume and on the onVideoStart callback.
     */
    private void setPlayControlConfig() {
        videoViewPresenter.setMuted(GlobalConfigManager.getCachedMute(getContext()));
        videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
    }

    @Override
    public void resumePlay() {
        if (videoViewPresenter.resumePlay()) {
            setPlayControlConfig();
        }
    }

    @Override
    public void onClick(View view) {
        TLog.loge("SimpleVideoView", "cover onclick");
        // A tap needs a non-empty title and a player instance. Without them it logs and commits an
        // event and does nothing else.
        if (TextUtils.isEmpty(videoViewPresenter.getConfig().title) || videoViewPresenter.getVideoPlay2() == null) {
            PlayerDiagnostics.logAndCommitEvent("iHomeVideo", videoViewPresenter.getConfig().stateHelper.vid, "SingleeedVideoView click startPlay mConfig.videoUrl is null, please initConfig first", true);
            return;
        }
        // Sound is turned on only when the full video page was actually opened.
        if(super.goFullVideoPage()) {
            videoViewPresenter.setMuted(false);
        }
    }

   
    @Override
    public void stopPlay() {
        PlayerDiagnostics.printLookerLog("停止播放","单排视频", videoViewPresenter.getConfig().title);

        videoViewPresenter.stopPlay();
    }

    @Override
    public void setMute(boolean mute) {
        videoViewPresenter.setMuted(mute);
    }

    @Override
    public void setMediaAspectRatio(MediaAspectRatio aspectRatio) {
        // A null value falls back to the center-crop default set in the constructor.
        if (aspectRatio == null) {
            videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
            return;
        }
        videoViewPresenter.setAspectRatio(aspectRatio);
    }


}
