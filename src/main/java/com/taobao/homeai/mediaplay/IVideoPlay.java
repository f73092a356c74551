/*
 * Defines the contract for an embeddable video player that feeds and full-screen views drive. The
 * UIMode enum names the layouts the player can take. Most methods split into configuration (mode,
 * screen and display type, aspect ratio, URL, auto-play, mute, biz code, extra params), playback
 * control (play into a container, pause, resume, stop, reset, recycle) and state queries. Events
 * flow back through the PlayerCallback set with setPlayerListener. Accessors expose the player's
 * collaborators, such as the tracking reporter, network helper, play center and control views, so
 * callers can reach them directly.
 */
package com.taobao.homeai.mediaplay;

import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.mediaplay.playercontrol.FourGHintController;
import com.taobao.homeai.mediaplay.playercontrol.MediaPlayFullController;
import com.taobao.homeai.mediaplay.playercontrol.PlayerControlBar;
import com.taobao.homeai.mediaplay.utils.NetWorkUtil;
import com.taobao.homeai.mediaplay.utils.VideoTrackParams;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.player.MediaAspectRatio;

import java.util.Map;

import app.support.BasePlayState;
import app.support.PlayStateMachine;

public interface IVideoPlay {

    /**
     * Layouts accepted by setUIMode and switchUIMode; the Chinese tags mark the double-column
     * feed, single-column feed, single-column feed without a control bar, and empty video.
     */
    enum UIMode{
        DOUBLE_FEED,//双列
        SINGLE_FEED,//单列
        SINGLE_FEED_NO_CONTROL,//单列，无控制条
        SINGLE_FEED_FULL,
        SINGLE_FULL,
        EMPTY_VIDEO;//空视频

        public static transient volatile IpChange $ipChange;

        // 热修复框架的回调入口，找不到对应方法时抛出
        public static Object ipc$super(UIMode uiMode, String methodName, Object... args) throws InstantReloadException {
            methodName.hashCode();
            // Always throws: the message carries the requested method name, its hash code and this
            // enum's internal class name, so no super call is ever resolved here.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/homeai/mediaplay/IVideoPlay$UIMode"));
        }
    }

    /**
     * 设置 Mode
     * @param mode
     */
    void setUIMode(UIMode mode);

    /**
     * 设置屏幕类型
     * @param type
     */
    void setScreenType(MediaPlayScreenType type);

    void setDisplayType(int type);

    void setAspectRatio(MediaAspectRatio aspectRatio);

    void setVideoUrl(String url);

    FourGHintController getPlayerControl();

    void setAutoPlay(boolean auto);

    void setControlsVisible(boolean visible, boolean autoAnim);

    void dispatchState(BasePlayState nodeState, PlayStateMachine.TransitionInfo transitionInfo);

    boolean switchUIMode(UIMode uiMode);

    boolean playVideo(String videoUrl, ViewGroup container, boolean autoPlay, boolean showControls);

    /**
     * 把播放的视频附加到容器上
     * @param container
     */
    void attachContainer(ViewGroup container);

    void dismissControls();

    boolean isPlaying();

    void pause();

    /**
     * 恢复视频播放
     */
    void resume();

    void stop();

    void setMuted(boolean muted);

    String getVideoUrl();

    void setPlayerListener(PlayerCallback listener);

    boolean isFullScreen();

    ViewGroup getContainer();

    int getCurrentPosition();

    PlayerCallback getPlayerListener();

    VideoTrackParams getReporter();

    NetWorkUtil getNetWorkUtil();

    String getRid();

    void reset();

    MediaPlayCenter getMediaPlayCenter();

    MediaPlayFullController getFullController();

    PlayerControlBar getControlView();

    void recycle();

    boolean isFinished();

    void setBizCode(String bizCode);

    void setExtraParams(Map<String, String> extraParams);

}
