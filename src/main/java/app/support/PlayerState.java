/*
 * Holds the mutable state of one video player view as public fields, covering display mode, media
 * addresses, playback flags and extra parameters. copyFrom lets one state take over another's
 * values.
 */
package app.support;

import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.mediaplay.utils.VideoTrackParams;
import com.taobao.mediaplay.player.MediaAspectRatio;

import java.util.Map;

public class PlayerState {
    public volatile static transient IpChange $ipChange;

    /**
     * 当前全屏状态
     */
    public boolean fullScreen;

    /**
     * 视频标题
     */
    public String title;

    public boolean started;

    /**
     * 播放器图片资源URL
     */
    public String coverUrl;

    /**
     * 播放器图片资源
     */
    public Drawable placeholder;

    /**
     * 宽高比
     */
    public MediaAspectRatio aspectRatio;

    /**
     * 视频数据源URL
     */
    public String source;

    // 正在播放的videoItem的position
    public int currentIndex = -1;
    public boolean paused = false;
    /**
     * Created by the constructor for each state and never replaced by copyFrom, so each state
     * keeps its own tracking parameters.
     */
    public VideoTrackParams stateHelper;

    /**
     * 当前是否正在加载中
     */
    public boolean loading;

    /**
     * 当前是否已播放完毕
     */
    public boolean ended;

    /**
     * 当前播放状态
     */
    public String statusText;

    /**
     * 当前播放出现错误
     */
    public boolean error;

    /**
     * 跳过播放管理，开播时不检查其他视图是否在播
     */
    public boolean skipPlayManager;

    /**
     * 透传给播放器的扩展参数
     */
    public Map<String, String> extraParams;

    public PlayerState() {
        stateHelper = new VideoTrackParams();
    }

    /**
     * Copies every field except stateHelper and statusText from state. Object fields such as
     * placeholder, aspectRatio and extraParams are assigned by reference, so both states then
     * point to the same map and drawable. A null state throws NullPointerException.
     */
    public void copyFrom(PlayerState state) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = PlayerState.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            $ipChange.ipc$dispatch("a.(Ltb/dcc;)V",
                    new Object[]{this, state});
            return;
        }
        fullScreen = state.fullScreen;
        title = state.title;
        paused = state.paused;
        aspectRatio = state.aspectRatio;
        started = state.started;
        coverUrl = state.coverUrl;
        loading = state.loading;
        error = state.error;
        placeholder = state.placeholder;
        source = state.source;
        ended = state.ended;
        currentIndex = state.currentIndex;
        skipPlayManager = state.skipPlayManager;
        extraParams = state.extraParams;
    }
}
