/*
 * Shows a looping, control-free feed video through the presenter created in initPresenter.
 * Construction hides the play button and sends both click listeners to onClick. It also installs a
 * playback listener that shows a loading overlay while buffering, keeps the play button hidden on
 * pause and completion, and releases the player on error. Each start path first applies the
 * network rule in checkPlay, and each successful start or resume reapplies the global mute setting
 * and center crop.
 */
package com.taobao.homeai.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.homeai.R;
import com.taobao.homeai.mediaplay.IVideoPlay;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.mediaplay.player.MediaAspectRatio;

import app.support.GlobalConfigManager;
import app.support.LoadingOverlay;
import app.support.PlaybackListener;
import app.support.SimpleVideoView;
import app.support.VideoPlayerControl;

public class GroupFeedVideoView extends BaseVideoView implements View.OnClickListener, VideoPlayerControl {

    private static final String TAG = "GroupFeedVideoView";

    private LoadingOverlay mLoadingController = new LoadingOverlay(this);

    public GroupFeedVideoView(Context context) {
        this(context, null);
    }

    public GroupFeedVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must create videoViewPresenter before the constructor body below runs, because that body
     * uses it straight after super returns.
     */
    @Override
    public void initPresenter() {
        videoViewPresenter = new SimpleVideoView(this,IVideoPlay.UIMode.SINGLE_FEED_NO_CONTROL);
    }

    public GroupFeedVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(getResources().getColor(R.color.bg_black));
        videoViewPresenter.getPlayerControl().hidePlayButton();
        videoViewPresenter.setPlayerClickListener((View.OnClickListener) this);
        videoViewPresenter.setClickListener((View.OnClickListener) this);
        setLoop(true);
        videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        videoViewPresenter.setPlaybackListener(new PlaybackListener() {
            @Override
            public void onMediaStart() {
                setPlayControlConfig();
            }

            @Override
            public void onMediaError(int type, int extra) {
                videoViewPresenter.release();
                PlayerDiagnostics.logAndCommitEvent("iHomeVideo", videoViewPresenter.getConfig().stateHelper.bizCode, "GroupFeedVideoView onMediaError showCover", true);
            }

            @Override
            public void onMediaComplete() {
                if(videoViewPresenter.getPlayerControl() != null) {
                    videoViewPresenter.getPlayerControl().hidePlayButton();
                    videoViewPresenter.getPlayerControl().hideTime();
                }
            }

            @Override
            public void onBufferingStart() {
                PlayerDiagnostics.printLookerLog("开始缓冲", "圈子视频", videoViewPresenter.getConfig().title);
                mLoadingController.show(videoViewPresenter.getConfig());
                if(videoViewPresenter.getPlayerControl() != null) {
                    videoViewPresenter.getPlayerControl().hidePlayButton();
                }
            }

            @Override
            public void onBufferingEnd() {
                PlayerDiagnostics.printLookerLog("结束缓冲", "圈子视频", videoViewPresenter.getConfig().title);
                mLoadingController.hide();
            }

            @Override
            public void onMediaClose() {

            }

            @Override
            public void onMediaPause() {
                if(videoViewPresenter.getPlayerControl() != null) {
                    videoViewPresenter.getPlayerControl().hidePlayButton();
                }
            }

            @Override
            public void onMediaInfo(int type, int what, int extra) {

            }

            @Override
            public void onMuteChanged(boolean isMute) {

            }

            @Override
            public void onMediaPrepared() {

            }
        });
    }

    /**
     * Returns true at once when autoPlay is false. Otherwise playback is allowed only on Wi-Fi or
     * when the global not-Wi-Fi auto-play switch is on. For example, on mobile data with that
     * switch off, checkPlay(true) is false, and the start methods return false without touching
     * the presenter.
     */
    private boolean checkPlay(boolean autoPlay) {
        if (!autoPlay) {
            return true;
        }
        return (videoViewPresenter.networkUtil != null && videoViewPresenter.networkUtil.isWifiConnected()) || GlobalConfigManager.getNotWifiAutoPlay(getContext());
    }

    @Override
    public boolean startPlay() {
        PlayerDiagnostics.printLookerLog("开始播放", "圈子视频", videoViewPresenter.getConfig().title);
        if (checkPlay(true) && videoViewPresenter.startPlay()) {
            setPlayControlConfig();
            return true;
        }
        return false;
    }

    @Override
    public boolean startPlay(String videoUrl) {
        PlayerDiagnostics.printLookerLog("开始播放", "圈子视频", videoUrl);
        if (checkPlay(true) && videoViewPresenter.setVideoUrlAndPlay(videoUrl)) {
            setPlayControlConfig();
            return true;
        }
        return false;
    }

    @Override
    public boolean startPlay(String videoUrl, boolean autoPlay) {
        PlayerDiagnostics.printLookerLog("开始播放", "圈子视频", videoUrl);
        if (checkPlay(autoPlay) && videoViewPresenter.playUrl(videoUrl, autoPlay)) {
            setPlayControlConfig();
            return true;
        }
        return false;
    }

    @Override
    public void resumePlay() {
        videoViewPresenter.resumePlay();
        setLoop(true);
        setPlayControlConfig();
    }

    /**
     * Mute is read fresh from GlobalConfigManager on each call. The aspect ratio is forced back to
     * center crop, which replaces any ratio set through setMediaAspectRatio whenever playback
     * starts or resumes.
     */
    private void setPlayControlConfig() {
        boolean isMute = GlobalConfigManager.isGroupVideoMute(getContext());
        videoViewPresenter.setMuted(isMute);
        videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
    }

    @Override
    public void setCoverImg(String url) {
        videoViewPresenter.setCoverUrl(url, true, false);
    }

    @Override
    public void onClick(View v) {
        if(!TextUtils.isEmpty(videoViewPresenter.getConfig().title) && videoViewPresenter.getVideoPlay2() != null){
            goFullVideoPage();
        }else {
            PlayerDiagnostics.logAndCommitEvent("iHomeVideo", videoViewPresenter.getConfig().stateHelper.bizCode, "GroupFeedVideoView click startPlay mConfig.videoUrl is null, please initConfig first", true);
        }
    }

    @Override
    public void setMediaAspectRatio(MediaAspectRatio mediaAspectRatio) {
        if (mediaAspectRatio == null) {//默认居中裁剪
            videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        } else {
            videoViewPresenter.setAspectRatio(mediaAspectRatio);
        }
    }
}
