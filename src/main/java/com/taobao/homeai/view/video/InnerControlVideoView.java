/*
 * Wraps a SINGLE_FEED presenter in a feed video view that loops, centers the video and gates
 * playback on network state. The constructor makes this view the click target of the player, play
 * button and cover, and installs a playback listener that drives a loading overlay, the play
 * button and the cover as media events arrive. Each start or resume path runs checkPlay where
 * asked and delegates to videoViewPresenter. On success it reapplies the cached mute setting and
 * aspect ratio through setPlayControlConfig. A click turns on non-wifi autoplay and plays the
 * configured title as a URL.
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
import app.support.PlaybackListener;
import app.support.SimpleVideoView;
import app.support.VideoPlayerControl;

public class InnerControlVideoView extends BaseVideoView implements View.OnClickListener,
        VideoPlayerControl {


    /**
     * Spinner overlay that is shown when buffering starts and hidden when it ends; it is created
     * in the three-argument constructor.
     */
    private LoadingOverlay mLoadingController;

    public InnerControlVideoView(Context context) {
        this(context, null);
    }

    public InnerControlVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void initPresenter() {
        videoViewPresenter = new SimpleVideoView(this, IVideoPlay.UIMode.SINGLE_FEED);

    }

    public InnerControlVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.color.black);
        // Relies on videoViewPresenter being non-null once super() returns. This view becomes the
        // click handler for the player, play button and cover, so all three route to onClick.
        videoViewPresenter.setPlayerClickListener(this);
        this.mLoadingController = new LoadingOverlay(this);
        // The play button starts hidden and only appears through onShowCoverImg.
        videoViewPresenter.getPlayerControl().hidePlayButton();
        videoViewPresenter.getPlayerControl().setPlayClickListener(this);
        videoViewPresenter.getPlayerControl().setCoverClickListener(this);
        setLoop(true);
        videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
        videoViewPresenter.setPlaybackListener(new PlaybackListener() {

            @Override
            public void onMediaPrepared() {

            }

            @Override
            public void onMediaError(int width, int height) {
                // On error the player view is hidden and an event is logged with the video id
                // taken from the config's state helper.
                videoViewPresenter.hidePlayerView();
                PlayerDiagnostics.logAndCommitEvent("iHomeVideo", videoViewPresenter.getConfig().stateHelper.vid,
                        "GroupFeedVideoView onMediaError showCover", true);
            }

            @Override
            public void onMediaInfo(int msgid, int arg1, int arg2) {

            }

            @Override
            public void onMediaStart() {
                // Mute and aspect ratio are reapplied whenever the media actually starts, not only
                // when a start call returns true.
                setPlayControlConfig();
            }

            @Override
            public void onBufferingStart() {
                PlayerDiagnostics.printLookerLog("开始缓冲", "单排视频", videoViewPresenter.getConfig().title);
                // The overlay receives the current config, and the play button is hidden while
                // buffering.
                mLoadingController.show(videoViewPresenter.getConfig());
                if (videoViewPresenter.getPlayerControl() != null) {
                    videoViewPresenter.getPlayerControl().hidePlayButton();
                }
            }

            @Override
            public void onMediaComplete() {

            }

            @Override
            public void onBufferingEnd() {
                PlayerDiagnostics.printLookerLog("结束缓冲", "单排视频", videoViewPresenter.getConfig().title);
                mLoadingController.hide();
            }

            @Override
            public void onShowCoverImg() {
                if (videoViewPresenter.getPlayerControl() != null) {
                    // Trace: the flag is false on the first cover display, so the button stays
                    // hidden and the flag is set; from the second display on, the button is shown.
                    // The cover itself is shown every time player control exists.
                    if (videoViewPresenter.isShowPlayIcon()) {//第一次就不在隐藏/停止的时候显示图标
                        videoViewPresenter.getPlayerControl().showPlayButton();
                        TLog.loge("SimpleVideoView", "SingleFeedVideoView onShowCoverImg bInitShowPlayIcon showPlayIcon");
                    }else{
                        videoViewPresenter.setShowPlayIcon(true);
                        TLog.loge("SimpleVideoView", "SingleFeedVideoView onShowCoverImg set bInitShowPlayIcon=true");
                    }
                    videoViewPresenter.getPlayerControl().showCoverImmediately();
                }
            }

            @Override
            public void onMediaPlay() {
                if (videoViewPresenter.getPlayerControl() != null) {
                    // Once playback runs, the play button shown with the cover is hidden again.
                    videoViewPresenter.getPlayerControl().hidePlayButton();
                }
            }

            @Override
            public void onMediaPause() {

            }
        });
    }

    @Override
    public boolean startPlay() {
        PlayerDiagnostics.printLookerLog("开始播放", "单排视频", videoViewPresenter.getConfig().title);
        // The network gate is always on here. Off wifi, the start proceeds only if non-wifi
        // autoplay is enabled. A false from the presenter returns false without touching mute or
        // aspect.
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
        PlayerDiagnostics.printLookerLog("开始播放", "单排视频", url);
        if (checkPlay(true)) {
            if(videoViewPresenter.setVideoUrlAndPlay(url)){
                setPlayControlConfig();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean startPlay(String url, boolean isTaoPai) {
        PlayerDiagnostics.printLookerLog("开始播放", "单排视频", url);
        // isTaoPai also acts as the network-check switch: false skips checkPlay entirely, and the
        // same value is passed on to playUrl.
        if (checkPlay(isTaoPai)) {
            if (videoViewPresenter.playUrl(url, isTaoPai)) {
                setPlayControlConfig();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true with no checks when checkNet is false. Otherwise && binds before ||, so the
     * result is (networkUtil present and wifi connected) or the non-wifi autoplay setting. For
     * example, a null networkUtil with the setting off gives false.
     */
    private boolean checkPlay(boolean checkNet) {
        if (!checkNet) {
            return true;
        }
        //wifi 自动播放，流量和手动，可以
        return videoViewPresenter.networkUtil != null && videoViewPresenter.networkUtil.isWifiConnected()
                || GlobalConfigManager.getNotWifiAutoPlay(getContext());
    }

    /**
     * Forces DW_FIT_CENTER on every successful start, resume or onMediaStart, which replaces any
     * ratio passed to setMediaAspectRatio. Mute comes from the cached global setting, which
     * overrides the last setMute call.
     */
    private void setPlayControlConfig() {
        videoViewPresenter.setMuted(GlobalConfigManager.getCachedMute(getContext()));
        videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
    }

    @Override
    public void resumePlay() {
        // The config is reapplied only when the presenter reports that it resumed.
        if (videoViewPresenter.resumePlay()) {
            setPlayControlConfig();
        }
    }

    @Override
    public void onClick(View view) {
        TLog.loge("SimpleVideoView", "cover onclick");
        // The config title is what gets played as the URL. It must be non-empty and getVideoPlay2
        // must be present; otherwise only an event is logged.
        if (!TextUtils.isEmpty(videoViewPresenter.getConfig().title)
                && videoViewPresenter.getVideoPlay2() != null) {//有视频地址才能
            // Enabling the setting first lets checkPlay(true) inside startPlay(url) pass when not
            // on wifi.
            GlobalConfigManager.setNotWifiAutoPlay(true, getContext());//点击播放后，非wifi自动播放打开
            startPlay(videoViewPresenter.getConfig().title);
        }else{
            PlayerDiagnostics.logAndCommitEvent("iHomeVideo", videoViewPresenter.getConfig().stateHelper.vid, "SingleeedVideoView click startPlay mConfig.videoUrl is null, please initConfig first", true);
        }
    }

    @Override
    public void stopPlay() {
        PlayerDiagnostics.printLookerLog("停止播放", "单排视频", videoViewPresenter.getConfig().title);
        videoViewPresenter.stopPlay();
    }

    @Override
    public void setMute(boolean isMute) {
        videoViewPresenter.setMuted(isMute);
    }

    @Override
    public void setMediaAspectRatio(MediaAspectRatio aspectRatio) {
        // Null falls back to DW_FIT_CENTER. Any other ratio holds only until setPlayControlConfig
        // next runs.
        if (aspectRatio == null) {
            videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
        } else {
            videoViewPresenter.setAspectRatio(aspectRatio);
        }
    }

}
