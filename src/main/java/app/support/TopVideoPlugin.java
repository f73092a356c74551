/*
 * Auto-plays one media view at a time in a Tangram list: it finds the first visible cell holding a
 * video player view or a DinamicX "3dview" widget and reads that cell's cover and video URLs at
 * "selectedIndex" in its "list". Playback starts through VideoPlayerControl, or by unpausing an
 * AceTinyPanoView, and the previous view is stopped. Setting data, refreshing, becoming visible
 * and switching to Wi-Fi all trigger a rescan. Hiding and unmounting stop playback. All scans run
 * on the main-thread handler after a short delay, and they share the visible flag and
 * currentVideoView.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.acetiny.ihome.AceTinyPanoView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.homeai.mediaplay.utils.NetWorkUtil;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.tao.Globals;
import com.taobao.tao.log.TLog;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;
import java.util.List;

public class TopVideoPlugin extends AbstractCellListener {
    /**
     * Checked inside the delayed scan, so a scan posted before the page was hidden does nothing
     * when it runs.
     */
    private boolean visible = true;
    /**
     * Bound to the main looper, so the posted scans and stops touch views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int pendingCount = 0;
    private int delayCount = 0;
    /**
     * The view last passed to play. play compares the next candidate against it to decide whether
     * to stop the old one.
     */
    private View currentVideoView = null;
    private NetWorkUtil networkUtil = new NetWorkUtil(Globals.getApplication());

    public TopVideoPlugin() {
        // The listener holds only a weak reference, so the network callback alone does not keep
        // this plugin reachable.
        networkUtil.setListener(new WifiStateListener(this));
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (networkUtil != null) {
            networkUtil.unregister();
        }
        TLog.loge("HomeTopVideoPlugin", "finalize");
    }

    public void refreshPlay() {
        // Rescans the current layout container, which goes through the same delayed path as a
        // scroll stop.
        onScrollIdle(getLayoutContainer());
    }

    public void stopPlayback() {
        stopCurrentPlay();
    }

    @Deprecated
    @Override
    public void onScrollIdle(final TangramContainer container) {
        // The scan runs 100 ms after the call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (container != null && visible) {
                    try {
                        int firstVisiblePos = container.getFirstVisiblePosition();
                        int lastVisiblePos = container.getLastVisiblePosition();
                        // Clamps to the last cell index. For example, with 10 cells and a reported
                        // last position of 12, the result is 9.
                        lastVisiblePos = Math.min(container.getCells().size() - 1, lastVisiblePos);
                        // Runs after the clamp, so an empty list (where the clamp gives -1) exits
                        // before any cell is read.
                        if (container.getCells().size() == 0) {
                            return;
                        }
                        // A negative first position becomes 0, so the loop never indexes below the
                        // list.
                        firstVisiblePos = Math.max(firstVisiblePos, 0);
                        String coverImgUrl = "";
                        String videoUrl = "";
                        View toPlayView = null;
                        BaseCell toPlayCell = null;
                        // pick the first visible cell that holds a playable view
                        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
                            BaseCell cell = (BaseCell) container.getCells().get(i);
                            View view = container.createView(cell);
                            if (view == null) {
                                continue;
                            }
                            // A player view found by id takes priority over the DinamicX "3dview"
                            // lookup.
                            if (view.findViewById(R.id.video_player_id) != null) {
                                toPlayView = view.findViewById(R.id.video_player_id);
                            } else if (view instanceof DXRootView) {
                                DXWidgetNode node = ((DXRootView) view).getFlattenWidgetNode().queryWidgetNodeByUserId("3dview");
                                if (node != null) {
                                    // The widget's view sits behind a reference that can return
                                    // null; in that case this cell is skipped and the loop keeps
                                    // searching.
                                    toPlayView = (View) node.getWRView().get();
                                }
                            }
                            if (toPlayView != null) {
                                toPlayCell = cell;
                                break;
                            }
                        }
                        if (toPlayView != null) {
                            BaseCell cell = toPlayCell;
                            // fastjson's getIntValue gives 0 when the key is absent, so the first
                            // entry is used. For example, selectedIndex 1 in a three-entry list
                            // picks the second entry. An index past the end leaves both URLs as
                            // empty strings.
                            int selIndex = cell.l.getIntValue("selectedIndex");
                            JSONArray videoList = cell.l.getJSONArray("list");
                            if (videoList != null && videoList.size() > selIndex) {
                                JSONObject json = videoList.getJSONObject(selIndex);
                                coverImgUrl = json.getString("coverUrl");
                                videoUrl = json.getString("videoUrl");
                            }
                        }
                        // A null view makes play return at once, so currentVideoView keeps its old
                        // value.
                        play(toPlayView, coverImgUrl, videoUrl);
                    } catch (Throwable e) {
                        // Any failure in the scan, including a bad index or a cast, is logged and
                        // then dropped without a retry.
                        TLog.loge("HomeTopVideoPlugin", "exception:" + e.getMessage());
                    }
                }

            }
        }, 100);
    }

    private void play(View view, String coverImgUrl, String videoUrl) {
        if (view == null) {
            return;
        }
        // The old view is stopped only when a different view takes over. Replaying the same view
        // just starts it again.
        if (view != null && view != currentVideoView) {
            if (currentVideoView != null) {
                if (currentVideoView instanceof VideoPlayerControl) {
                    ((VideoPlayerControl) currentVideoView).stopPlay();
                } else if (currentVideoView instanceof AceTinyPanoView) {
                    ((AceTinyPanoView) currentVideoView).setPaused(true);
                }
                TLog.loge("HomeTopVideoPlugin", "play stopPlay: mCurrentVideoView=" + currentVideoView.hashCode());
            }
        }
        if (view instanceof VideoPlayerControl) {
            ((VideoPlayerControl) view).setCoverImg(coverImgUrl);
            ((VideoPlayerControl) view).startPlay(videoUrl, false);
            TLog.loge("HomeTopVideoPlugin", "play startPlay: toPlayView=" + view.hashCode());
        } else if (view instanceof AceTinyPanoView) {
            ((AceTinyPanoView) view).setPaused(false);
        }
        TLog.loge("HomeTopVideoPlugin", "play startPlay: toPlayView=" + view.hashCode());
        // Recorded for both kinds of view, so the next scan or stop acts on this one.
        currentVideoView = view;
    }

    private void stopCurrentPlay() {
        // currentVideoView is left set after stopping. A later play on the same view therefore
        // resumes it without a stop call first.
        if (currentVideoView != null) {
            if (currentVideoView instanceof VideoPlayerControl) {
                ((VideoPlayerControl) currentVideoView).stopPlay();
            } else if (currentVideoView instanceof AceTinyPanoView) {
                ((AceTinyPanoView) currentVideoView).setPaused(true);
            } else if (currentVideoView instanceof DXRootView) {
                // A root DinamicX view is paused through its inner "3dview" widget, when that
                // widget resolves to a panorama view.
                DXWidgetNode node = ((DXRootView) currentVideoView).getFlattenWidgetNode().queryWidgetNodeByUserId("3dview");
                if (node != null) {
                    View view = (View) node.getWRView().get();
                    if (view instanceof AceTinyPanoView) {
                        ((AceTinyPanoView) view).setPaused(true);
                    }
                }

            }
            TLog.loge("HomeTopVideoPlugin", "stop stopPlay: mCurrentVideoView=" + currentVideoView.hashCode());
        }
    }

    @Override
    public void onLayoutContainerSetData(List<CellData> cellDataList) {
        super.onLayoutContainerSetData(cellDataList);
        // New data can change which cell is first visible, so a rescan follows.
        refreshPlay();
    }

    @Override
    public void onRefresh(boolean refreshData) {
        super.onRefresh(refreshData);
        refreshPlay();
    }

    @Override
    public void unMountView(BaseCell cell, View view) {
        super.unMountView(cell, view);
        // Any non-null unmounted view stops the current playback, not only the one that is
        // playing.
        if (view == null) {
            return;
        }
        stopCurrentPlay();
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        if (visible) {
            PlayerDiagnostics.printLookerLog("HomeTopVideoPlugin", "onVisibleChanged", "");
        }
        // Updated before the delayed work is posted, so a scan already queued sees the new state.
        this.visible = visible;
        TLog.loge("HomeTopVideoPlugin", "onVisibleChanged:" + visible);
        try {
            if (!visible) {
                // Hiding stops playback after 50 ms. Showing rescans, which adds its own 100 ms,
                // so the scan runs about 150 ms after this call.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopPlayback();
                    }
                }, 50);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshPlay();
                    }
                }, 50);
            }
        } catch (Throwable e) {
            TLog.loge("HomeTopVideoPlugin", "exception:" + e.getMessage());
        }
    }

    public static class WifiStateListener implements NetWorkUtil.NetworkStateListener {
        private WeakReference<TopVideoPlugin> pluginRef;

        public WifiStateListener(TopVideoPlugin plugin) {
            pluginRef = new WeakReference<>(plugin);
        }

        @Override
        public void onNetworkStateChanged(NetWorkUtil.NETSTATE netState) {
            // Only a switch to Wi-Fi triggers a rescan; other network states are ignored.
            if ((netState == NetWorkUtil.NETSTATE.NETWORK_WIFI) && pluginRef != null) {
                TopVideoPlugin plugin = pluginRef.get();
                // If the plugin has already been collected, nothing is played, though the log line
                // below still runs.
                if (plugin != null) {
                    plugin.refreshPlay();
                }
                TLog.loge("HomeTopVideoPlugin", "connet to wifi, liquidStartPlay");
            }
        }
    }
}
