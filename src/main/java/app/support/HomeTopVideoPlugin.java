/*
 * Picks one video or animation card in a Tangram feed, plays it, and stops the card that was
 * playing before. Scroll-idle, data-set, refresh, Wi-Fi and become-visible events lead to
 * onScrollIdle. That method debounces through a main-thread Handler and, 100 ms later, scans the
 * visible cells for the card whose center is closest to a target line. playView stops the old view
 * and starts the winner. currentView is the only record of what is playing, and playView,
 * stopCurrentPlay and cancelAnimationIfRunning all share it.
 */
package app.support;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.mediaplay.utils.NetWorkUtil;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.tao.Globals;
import com.taobao.tao.log.TLog;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动播放推荐流卡片视频(内容流)
 */
public class HomeTopVideoPlugin extends AbstractCellListener {
    /**
     * Starts true. The delayed scan reads it when the scan runs, not when it is queued.
     */
    private boolean visible = true;

    //处理滑动停止后找到一个可播放的view并且播放
    private Handler handler = new Handler(Looper.getMainLooper());
    private NetWorkUtil netWorkUtil;

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Null when the Context constructor was used, because that constructor creates no
        // NetWorkUtil and registers no Wi-Fi listener.
        if (netWorkUtil != null) {
            netWorkUtil.unregister();
        }
        TLog.loge("HomeTopVideoPlugin", "finalize");
    }

    /**
     * 当前播放的view
     */
    private View currentView = null;

    public HomeTopVideoPlugin() {
        netWorkUtil = new NetWorkUtil(Globals.getApplication());
        // The listener holds this plugin only through a WeakReference, so the listener does not
        // keep the plugin reachable.
        netWorkUtil.setListener(new WifiStateListener(this));
    }

    public HomeTopVideoPlugin(Context context) {
    }

    /**
     * 页面可见
     * 启动当前视频播放
     */
    public void refreshPlayback() {
        onScrollIdle(getLayoutContainer());
    }

    //页面不可见，停止当前播放
    public void pausePlayback() {
        stopCurrentPlay();
    }

    @Deprecated
    @Override
    public void onScrollIdle(final TangramContainer container) {
        if (firstScrollPending) {
            firstScrollPending = false;
        }
        //防抖
        handler.removeCallbacksAndMessages(null);
        // Each call first cancels every pending runnable, including a pause or refresh queued by
        // onVisibleChanged. It then queues a single scan 100 ms later, so rapid calls collapse
        // into the last one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (container == null) {
                    return;
                }
                if (!visible) {
                    return;
                }
                try {
                    int firstVisiblePosition = container.getFirstVisiblePosition();
                    int lastVisiblePosition = container.getLastVisiblePosition();
                    lastVisiblePosition = Math.min(container.getCells().size() - 1, lastVisiblePosition);

                    List<View> candidates = new ArrayList<View>();
                    float minHeight = Float.MAX_VALUE;
                    // Target line for picking a card. On a 2000 px screen it is y=1000, or y=1500
                    // when the last cell is visible, so a card at the very bottom can still win.
                    float centerY = 0.5f * DisplayUtils2.getScreenHeight();
                    if (lastVisiblePosition == container.getCells().size() - 1) {  //处于最后位置时，点在0.75高度的位置上
                        centerY = 0.75f * DisplayUtils2.getScreenHeight();
                    }

                    if (container.getCells().size() == 0) {
                        return;
                    }

                    firstVisiblePosition = Math.max(firstVisiblePosition, 0);
                    View toPlayView = null;
                    //寻找中间位置上符合视频播放大小的item进行播放
                    for (int index = firstVisiblePosition; index <= lastVisiblePosition; index++) {
                        Object obj = container.getCells().get(index);
                        View cellView = null;
                        cellView = container.createView(((BaseCell) obj));
                        if (cellView == null) {
                            continue;
                        }
                        View playView = null;
                        if (cellView.findViewById(R.id.video_view) != null) {
                            playView = cellView.findViewById(R.id.video_view);
                        } else if (cellView.findViewById(R.id.video_anim_url) != null) {
                            playView = cellView.findViewById(R.id.video_anim_url);
                        }
                        if (playView != null) {
                            candidates.add(playView);
                            Rect rect = new Rect();
                            playView.getGlobalVisibleRect(rect);

                            // Skips cards that are entirely above the screen, or that show less
                            // than 30% of their height inside the offsets. With both offsets 0 and
                            // a height of 600 the limit is 180 px, so a card whose bottom is at
                            // y=150 is skipped.
                            if (rect.bottom <= 0 || rect.bottom - topOffset < playView.getHeight() * 0.3f || DisplayUtils2.getScreenHeight() - rect.top - bottomOffset < playView.getHeight() * 0.3f) {
                                continue;
                            }

                            // Keeps the eligible card whose center is nearest the target. The
                            // strict less-than gives a tie to the earlier card.
                            if (Math.abs(rect.centerY() - centerY) < minHeight) {
                                minHeight = Math.abs(rect.centerY() - centerY);
                                toPlayView = playView;
                                // When cell 0 qualifies, its distance is forced to 1. A later card
                                // then wins only if its center lies within 1 px of the target, so
                                // the top card is normally kept.
                                if (index == 0) {
                                    minHeight = 1;
                                }
                            }
                        }
                    }
                    playView(toPlayView);
                } catch (Throwable e) {
                    TLog.loge("HomeTopVideoPlugin", "exception:" + e.getMessage());
                }
            }
        }, 100);
    }

    //第一次刷新页面
    private boolean firstScrollPending = true;

    private int topOffset = 0;
    private int bottomOffset = 0;

    private void playView(View toPlayView) {
        // A scan that finds no card keeps the current view, so a later pause still stops it.
        if (toPlayView == null) {
            return;
        }
        // The previous view is stopped only when a different view is chosen. If the same view wins
        // again, startPlay is called on it without a stop.
        if (toPlayView != null && toPlayView != currentView) {
            if (currentView != null) {
                if (currentView instanceof VideoPlayerControl) {
                    ((VideoPlayerControl) currentView).stopPlay();
                } else if (currentView instanceof HPAnimationView) {
                    ((HPAnimationView) currentView).cancelAnimation();
                }
                TLog.loge("HomeTopVideoPlugin", "play stopPlay: mCurrentVideoView=" + currentView.hashCode());
            }
        }
        if (toPlayView instanceof VideoPlayerControl) {
            ((VideoPlayerControl) toPlayView).startPlay();
            TLog.loge("HomeTopVideoPlugin", "play startPlay: toPlayView=" + toPlayView.hashCode());
        } else if (toPlayView instanceof HPAnimationView) {
            if (!((HPAnimationView) toPlayView).isAnimating()) {
                ((HPAnimationView) toPlayView).playAnimation();
            }
        }
        TLog.loge("HomeTopVideoPlugin", "play startPlay: toPlayView=" + toPlayView.hashCode());
        currentView = toPlayView;
    }

    private void stopCurrentPlay() {
        // Leaves currentView set, so cancelAnimationIfRunning still sees the view, and a later
        // playView with the same view restarts it without a stop.
        if (currentView != null) {
            if (currentView instanceof VideoPlayerControl) {
                ((VideoPlayerControl) currentView).stopPlay();
            } else if (currentView instanceof HPAnimationView) {
                ((HPAnimationView) currentView).cancelAnimation();
            }
            TLog.loge("HomeTopVideoPlugin", "stop stopPlay: mCurrentVideoView=" + currentView.hashCode());
        }
    }

    //取消正在运行的动画
    public void cancelAnimationIfRunning() {
        if (currentView instanceof HPAnimationView) {
            HPAnimationView animationView = (HPAnimationView) currentView;
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
            }
        }
    }

    @Override
    public void onLayoutContainerSetData(List<CellData> list) {
        super.onLayoutContainerSetData(list);
        refreshPlayback();
    }

    @Override
    public void onRefresh(boolean isManual) {
        super.onRefresh(isManual);
        refreshPlayback();
    }

    @Override
    public void unMountView(BaseCell cell, View cellView) {
        super.unMountView(cell, cellView);

        if(cellView == null){
            return;
        }
        // Unmounting any cell with a non-null view stops the current view, whether or not that
        // cell held it. A later scan can start playback again.
        stopCurrentPlay();
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        if(visible){
            PlayerDiagnostics.logStackTrace("HomeTopVideoPlugin","onVisibleChanged");
        }else{
            // Hiding clears queued scans so none can start playback after the pause. Showing keeps
            // any queued scans.
            handler.removeCallbacksAndMessages(null);
        }
        this.visible = visible;
        TLog.loge("HomeTopVideoPlugin", "onVisibleChanged:" + visible);
        try {
            // Both branches wait 50 ms on the shared handler. An onScrollIdle call inside that
            // window removes the pending pause or refresh.
            if (!visible) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pausePlayback();
                    }
                }, 50);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshPlayback();
                    }
                }, 50);
            }
        } catch (Throwable e) {
            TLog.loge("HomeTopVideoPlugin", "exception:" + e.getMessage());
        }
    }

    /**
     * Static, so it holds no implicit outer reference to the plugin. Once the plugin is collected,
     * Wi-Fi events only log.
     */
    public static class WifiStateListener implements NetWorkUtil.NetworkStateListener {

        private WeakReference<HomeTopVideoPlugin> pluginRef;

        public WifiStateListener(HomeTopVideoPlugin plugin) {
            pluginRef = new WeakReference<>(plugin);
        }

        @Override
        public void onNetworkStateChanged(NetWorkUtil.NETSTATE netstate) {
            // Only a switch to Wi-Fi triggers a rescan. Leaving Wi-Fi does not stop playback here.
            if (netstate == NetWorkUtil.NETSTATE.NETWORK_WIFI) {
                if (pluginRef != null) {
                    HomeTopVideoPlugin plugin = pluginRef.get();
                    if (plugin != null) {
                        plugin.refreshPlayback();
                    }
                    TLog.loge("HomeTopVideoPlugin", "connet to wifi, liquidStartPlay");
                }
            }
        }
    }
}
