/*
 * A feed-tile video view that keeps playback muted, looping and center-cropped, handing the actual
 * playback to a presenter object. The constructor configures that presenter and registers a
 * playback listener that reapplies mute and crop whenever playback starts or resumes, and clears
 * the window's keep-screen-on flag. The listener also records the latest position, rewinds to the
 * beginning when buffering happens past three seconds, and releases the player on error. Each
 * startPlay variant checks the network only when playback begins from the start, then reapplies
 * the same settings if it succeeds. Clicks go to the presenter; with the deprecated opt-in, a
 * click opens the full-screen page.
 */
package com.taobao.homeai.view.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.taobao.homeai.mediaplay.IVideoPlay;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.mediaplay.player.MediaAspectRatio;

import app.support.PlaybackListener;
import app.support.SimpleVideoView;
import app.support.VideoPlayerControl;

public class DoubleFeedVideoView extends BaseVideoView implements View.OnClickListener,
        VideoPlayerControl {

    /**
     * Set only by enableClickGoFullVideoPage; onClick also needs a non-empty title and a live
     * player before it navigates.
     */
    private boolean mIsGoFullVideo = false;//标记是否点击后跳转到全屏

    /**
     * Latest position reported by the player, in milliseconds as the 3 * 1000 threshold implies;
     * it is read by the buffering check and written into log messages.
     */
    private int currentProgress = 0;

    public DoubleFeedVideoView(Context context) {
        this(context, null);
    }

    public DoubleFeedVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleFeedVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The presenter is used straight after super returns, so it must already exist by this
        // point; initPresenter is where it gets created.
        videoViewPresenter.getPlayerControl().hideTime();
        setLoop(true);
        // Clicks stay disabled until setOnClickListener or enableClickGoFullVideoPage turns them
        // back on.
        videoViewPresenter.setEnabled(false);
        videoViewPresenter.setPlaybackListener(new PlaybackListener() {
            @Override
            public void onVideoStart() {
                setPlayControlConfig();
                // Done on every start, and again in resumePlay, so a looping feed preview does not
                // leave the window's keep-screen-on flag set.
                clearKeepScreenOn();
                setMute(true);
                videoViewPresenter.getVideoPlay2().getMediaPlayCenter().getView().setBackgroundColor(Color.WHITE);
            }

            @Override
            public void onVideoComplete() {
                if (videoViewPresenter.getPlayerControl() != null) {
                    videoViewPresenter.getPlayerControl().hideTime();
                    videoViewPresenter.getPlayerControl().showCoverImmediately();
                }
            }

            @Override
            public void onVideoPrepared() {
            }

            @Override
            public void onVideoPlay() {
                setPlayControlConfig();
                setMute(true);
            }

            @Override
            public void onVideoMuteChanged(boolean isMute) {

            }

            @Override
            public void onVideoClose() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoProgressChanged(int position, int length, int percentage) {
                // Overwritten on every progress event and never reset here, so after a seek the
                // old value stays until the next event arrives.
                currentProgress = position;
            }

            @Override
            public void onVideoBuffering() {
                // Example: buffering at position 5000 seeks to 0 and logs, while buffering at 2000
                // does nothing. Buffering near the start is left alone.
                if (currentProgress > 3 * 1000) {//3s
                    if (videoViewPresenter.getVideoPlay2().getMediaPlayCenter() != null) {
                        videoViewPresenter.getVideoPlay2().getMediaPlayCenter().seekTo(0);
                        PlayerDiagnostics.logAndCommitEvent("iHomeVideo", videoViewPresenter.getConfig().stateHelper.vid, "DoubleFeedVideoView buffer seek to 0; currentProgress:" + currentProgress, true);
                    }
                }
            }

            @Override
            public void onVideoError(int what, int extra) {
                // On error the player is released instead of retried; the log records how far
                // playback had got.
                videoViewPresenter.release();
                PlayerDiagnostics.logAndCommitEvent("iHomeVideo", videoViewPresenter.getConfig().stateHelper.vid, "DoubleFeedVideoView onMediaError showCover; currentProgress:" + currentProgress, true);
            }
        });
    }

    @Override
    public void initPresenter() {
        videoViewPresenter = new SimpleVideoView(this, IVideoPlay.UIMode.DOUBLE_FEED);
    }

    /**
     * 重新播放 播放之前的
     */
    @Override
    public boolean startPlay() {
        PlayerDiagnostics.printLookerLog("开始播放", "双排视频", videoViewPresenter.getConfig().title);
        // The no-argument form always counts as starting from the beginning, so it needs a
        // connected network.
        if (!checkPlay(true)) {
            return false;
        }
        if (videoViewPresenter.startPlay()) {
            setPlayControlConfig();
            return true;
        }
        return false;
    }

    private void setPlayControlConfig() {
        videoViewPresenter.setMuted(true);
        videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
    }

    @Override
    public boolean startPlay(String url) {
        PlayerDiagnostics.printLookerLog("开始播放", "双排视频", url);
        if (!checkPlay(true)) {
            Log.e("SimpleVideoView", "startPlay false");
            return false;
        }
        if (videoViewPresenter.setVideoUrlAndPlay(url)) {
            setPlayControlConfig();
            return true;
        }
        Log.e("SimpleVideoView", "startPlay false");
        return false;
    }

    @Override
    public boolean startPlay(String url, boolean seekToBegin) {
        PlayerDiagnostics.printLookerLog("开始播放", "双排视频", url);
        // With seekToBegin false, checkPlay returns true at once and the network is not checked.
        if (!checkPlay(seekToBegin)) {
            Log.e("SimpleVideoView", "startPlay false");
            return false;
        }
        if (videoViewPresenter.playUrl(url, seekToBegin)) {
            setPlayControlConfig();
            return true;
        }
        Log.e("SimpleVideoView", "startPlay false");
        return false;
    }

    /**
     * Returns false when networkUtil is null as well as when the network is disconnected. Example:
     * checkPlay(false) gives true offline, while checkPlay(true) gives false offline.
     */
    private boolean checkPlay(boolean seekToBegin) {
        if (!seekToBegin) {
            return true;//如果不是从头播放，接着播不检查网络
        }
        if (videoViewPresenter.networkUtil != null && videoViewPresenter.networkUtil.isNetworkConnected()) {
            return true;
        }
        return false;
    }

    @Override
    public void stopPlay() {
        PlayerDiagnostics.printLookerLog("停止播放", "双排视频", videoViewPresenter.getConfig().title);
        videoViewPresenter.stopPlay();
    }

    /**
     * The argument is ignored; the listener's own setMute(true) calls also land here.
     */
    @Override
    public void setMute(boolean mute) {
        // double-row feed videos always stay muted
        videoViewPresenter.setMuted(true);
    }

    @Override
    public void resumePlay() {
        // Loop, crop, mute and the screen flag are only reapplied when the presenter reports a
        // successful resume.
        if (videoViewPresenter.resumePlay()) {
            setLoop(true);
            setPlayControlConfig();
            clearKeepScreenOn();
        }
    }

    @Deprecated
    public void enableClickGoFullVideoPage(boolean isClick) {
        this.mIsGoFullVideo = isClick;
        // Registers this view as the listener for both the cover and the player, so clicks reach
        // onClick.
        videoViewPresenter.setClickListener((View.OnClickListener) this);
        videoViewPresenter.setPlayerClickListener((View.OnClickListener) this);
        videoViewPresenter.setEnabled(true);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        // Overrides View's behaviour: the listener goes to the presenter's cover and player, not
        // to this view itself.
        videoViewPresenter.setClickListener(onClickListener);
        videoViewPresenter.setPlayerClickListener(onClickListener);
        videoViewPresenter.setEnabled(true);
    }

    private void clearKeepScreenOn() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void setLoop(boolean isLoop) {
        videoViewPresenter.setLoopEnabled(isLoop);
    }

    @Override
    public void onClick(View v) {
        // All three conditions must hold to navigate; otherwise the click is only logged.
        if (!TextUtils.isEmpty(videoViewPresenter.getConfig().title) && null != videoViewPresenter.getVideoPlay2() && mIsGoFullVideo) {
            PlayerDiagnostics.logAndCommitEvent("iHomeVideo", videoViewPresenter.getConfig().stateHelper.vid, "DoubleFeedVideoView click cover, goFullVideoPage begin", true);
            goFullVideoPage();
            return;
        }
        PlayerDiagnostics.logAndCommitEvent("iHomeVideo", videoViewPresenter.getConfig().stateHelper.vid, "DoubleFeedVideoView click cover mConfig.videoUrl is null, please initConfig first", true);
    }

    @Override
    public void setMediaAspectRatio(MediaAspectRatio mediaAspectRatio) {
        // A null ratio falls back to the same center crop that setPlayControlConfig uses.
        if (null == mediaAspectRatio) {
            videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
            return;
        }
        videoViewPresenter.setAspectRatio(mediaAspectRatio);

    }

}
