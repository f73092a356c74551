/*
 * Plain video view over an EMPTY_VIDEO presenter, with no overlay, playback listener or network
 * gate of its own. Each play, resume, release and aspect call goes straight to videoViewPresenter
 * and returns its result. Click listeners are handed to the presenter instead of this view.
 */
package com.taobao.homeai.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.homeai.mediaplay.IVideoPlay;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.mediaplay.player.MediaAspectRatio;

import app.support.SimpleVideoView;
import app.support.VideoPlayerControl;

public class PureVideoView extends BaseVideoView implements VideoPlayerControl {

    //统一通用播放接口，支持淘宝视频，非淘宝视频的播放暂停等的播放,隐藏其余功能,外部参数只要视频尺寸格式，是否播放监测和点击事件
    public PureVideoView(Context context) {
        this(context, null);
    }

    @Override
    public void initPresenter() {
        videoViewPresenter = new SimpleVideoView(this, IVideoPlay.UIMode.EMPTY_VIDEO);
    }

    public PureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean startPlay() {
        PlayerDiagnostics.printLookerLog("开始播放", "纯净视频", videoViewPresenter.getConfig().title);
        // Unlike the feed view, no network check and no mute or aspect reapply happens here; the
        // presenter's boolean is returned as is.
        return videoViewPresenter.startPlay();
    }

    @Override
    public boolean startPlay(String url) {
        PlayerDiagnostics.printLookerLog("开始播放", "纯净视频", url);
        return videoViewPresenter.setVideoUrlAndPlay(url);
    }

    @Override
    public boolean startPlay(String url, boolean isCheckNetWork) {
        PlayerDiagnostics.printLookerLog("开始播放", "纯净视频", url);
        // Any network check is left to playUrl, which receives the flag unchanged.
        return videoViewPresenter.playUrl(url, isCheckNetWork);
    }

    @Override
    public void resumePlay() {
        videoViewPresenter.resumePlay();
    }

    //点击监听不设在当前view上，而是交给播放器处理
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // super is not called, so the View keeps no listener of its own. The same listener is
        // given to both presenter click hooks.
        videoViewPresenter.setClickListener(onClickListener);
        videoViewPresenter.setPlayerClickListener(onClickListener);
    }

    public void setOnPureVideoEvent(PureVideoEventListener eventListener) {
        this.pureVideoEventListener = eventListener;
    }

    public interface PureVideoEventListener {
    }

    @SuppressWarnings("unused")
    private PureVideoEventListener pureVideoEventListener;

    public void onMediaProgressChanged(int duration, int pos, int skipStartPoint) {
        // Forwards the three values unchanged to the presenter's onSizeChanged.
        videoViewPresenter.onSizeChanged(duration, pos, skipStartPoint);
    }

    @Deprecated
    public void releaseVideo() {
        // Delegates to the presenter's quiet release.
        videoViewPresenter.releaseVideoQuietly();
    }

    @Override
    public void setMediaAspectRatio(MediaAspectRatio aspectRatio) {
        // Null falls back to DW_FIT_CENTER, the same default the feed view uses.
        if (aspectRatio == null) {
            videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
        } else {
            videoViewPresenter.setAspectRatio(aspectRatio);
        }
    }
}
