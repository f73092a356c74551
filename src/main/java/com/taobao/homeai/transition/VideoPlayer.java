/*
 * Declares what the transition code needs from a video player: playback control, its media, cover
 * and render views, frame capture, cover and size handling, and hooks for each step of a
 * full-screen jump. TransitionManager calls these on players the factory creates, either directly
 * or through VideoPlayerDelegate wrappers.
 */
package com.taobao.homeai.transition;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 一个完整的视频播放器,封装播放器和播放界面
 *
 * startTanslation()和stopTranslation()在进出全屏时由转场管理器调用.
 */
public interface VideoPlayer {

    /**
     * 开始播放
     */
    boolean startPlay();

    /**
     * 暂停播放，调用resumePlay恢复播放
     */
    void pausePlay(boolean last);

    /**
     * 恢复播放
     */
    void resumePlay();

    /**
     * 停止播放，由管理器调用
     */
    void stopPlay();

    /**
     * 从其它播放器克隆实例元素
     */
    void cloneFromOther(VideoPlayer other);

    /**
     * 隐藏文字提示
     */
    public void hideHint();

    /**
     * 切换容器后由管理器调用
     */
    public void onAfterSwitchContainer();

    /**
     * 开始转场，由管理器调用
     */
    void startTanslation();

    /**
     * 结束转场，由管理器调用
     */
    void stopTranslation();

    /**
     * 获取播放器的视图
     */
    View getTextureRenderView();

    /**
     * 获取封面层View
     */
    View getCoverLayer();

    /**
     * 获取播放器的媒体View
     */
    View getMediaView();

    /**
     * 截取视频画面
     */
    BitmapDrawable captureVideo();

    /**
     * 设置暂存的封面
     */
    void setTmpCoverImage(Drawable drawable);

    /**
     * 重置封面，由管理器调用
     */
    void resetCoverImage(boolean b, boolean b1);

    /**
     * 由管理器调用
     */
    void showCoverImg();

    /**
     * 由管理器调用
     */
    void onEnterAnimStop(boolean enterWithPlay);

    /**
     * 由管理器调用
     */
    void hideCoverImgImediately();

    /**
     * 设置视频尺寸
     */
    void setVideoSize(int w, int h);

    /**
     * 调整媒体缩放比例
     */
    void resetMediaAspectRatio(VideoPlayer earlyContainer);

    /**
     * 通知离开当前页面
     */
    void onLeavingWithTrans(Activity activity);

    /**
     * 由管理器调用
     */
    void resetBinding(boolean binding);

    /**
     * 是否处于绑定状态
     */
    boolean isBinding();

    String getVideoId();

    /**
     * finishEnterAnimation resets the cover only when this is non-null and entering with play.
     */
    Drawable getCoverDrawable();

    /**
     * TransitionManager reads the size through VideoPlayerDelegate; a 0 in either dimension means
     * no layout is sent to the factory.
     */
    int getVideoWidth();

    int getVideoHeight();
}
