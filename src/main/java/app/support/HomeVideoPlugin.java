/*
 * Auto-plays one video in a list container: the cell whose video area lies closest to a target
 * line on screen is played, and the one playing before it is stopped. Data-set, refresh, becoming
 * visible and Wi-Fi reconnect events each lead to refreshPlayback. That calls onScrollIdle, which
 * posts a delayed scan on the main thread, picks a view and a URL, and passes them to switchVideo.
 * The scan, switchVideo and stopCurrentVideo share currentView and placeholderView. Unmounting the
 * current view, hiding the container or calling stopPlayback pauses playback.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.acetiny.ihome.AceTinyPanoView;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.mediaplay.utils.NetWorkUtil;
import com.taobao.tao.Globals;
import com.taobao.tao.log.TLog;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeVideoPlugin extends AbstractCellListener {
    /**
     * Created lazily by getCachedVideoUrl the first time it gets a non-empty postId.
     */
    private SharedPreferences prefs;
    /**
     * Bound to the main looper, so the delayed scans and the stop/refresh tasks run on the UI
     * thread whatever thread posted them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private NetWorkUtil networkUtil;
    /**
     * Pixels trimmed from the top (topOffset) and bottom (bottomOffset) of the screen when
     * onScrollIdle decides whether a video area is visible enough.
     */
    private int topOffset = 0;
    private int bottomOffset = 0;
    /**
     * Compared by reference in switchVideo, so the same view is not stopped before being played
     * again, and matched in unMountView.
     */
    private View currentView = null;    // 当前播放的视频view
    /**
     * Overwritten during each scan by every 3D cell that has a play-icon node, so it ends up
     * holding the last such cell found.
     */
    private View placeholderView;       // 3D时，播放时的占位图，没有播放时，显示播放按钮图标。播放时，隐藏此图。

    public HomeVideoPlugin() {
        // Only this constructor sets up network monitoring; the listener holds the plugin weakly,
        // so registering it does not keep the plugin reachable.
        networkUtil = new NetWorkUtil(Globals.getApplication());
        networkUtil.setListener(new NetworkStateListener(this));
    }

    public HomeVideoPlugin(Context context) {
    }

    @Override
    public void setLayoutContainer(TangramContainer layoutContainer) {
        super.setLayoutContainer(layoutContainer);
        Log.e("HomeVideoPlugin", "setLayoutContainer: "+layoutContainer );
    }
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (networkUtil != null) {
            // Null-checked because the Context constructor never creates networkUtil.
            networkUtil.unregister();
        }
        TLog.loge("HomeVideoPlugin", "finalize");
    }

    // 刷新时调用
    public void refreshPlayback() {
        // Reuses the scroll-idle scan against whatever container is currently attached.
        onScrollIdle(getLayoutContainer());
    }

    // 停止视频播放
    public void stopPlayback() {
        stopCurrentVideo();
    }

    @Deprecated
    @Override
    public void onScrollIdle(final TangramContainer container) {
        // The scan runs 100 ms later on the main thread; the container null check happens inside
        // the task, at run time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (container == null) {
                    return;
                }
                try {
                    int firstPosition = container.getFirstVisiblePosition();
                    int lastPosition = container.getLastVisiblePosition();
                    // Clamps the last visible position to the last cell index, e.g. 10 cells with
                    // lastPosition 12 gives p = 9, so get(i) stays in range.
                    int p = Math.min(container.getCells().size() - 1, lastPosition);
                    List<View> visibleViews = new ArrayList<>();
                    View currentVideoView = null;
                    String currentVideoUrl = "";

                    // Target line is half the screen height, moved to three quarters when the scan
                    // reaches the list's last cell, e.g. screen 2000 px gives 1000, or 1500 at the
                    // end.
                    float yCenter = DisplayUtils2.getScreenHeight() * 0.5f;
                    if (p == (container.getCells().size() - 1)) {
                        yCenter = DisplayUtils2.getScreenHeight() * 0.75f;
                    }

                    float closerY = Float.MAX_VALUE;

                    // An empty list returns before any cell is read, leaving the current video
                    // untouched.
                    if (container.getCells().size() == 0) {
                        return;
                    }
                    // Math.max guards against a negative first position being used as an index.
                    for (int i = Math.max(firstPosition, 0); i <= p; i++) {
                        BaseCell cell = container.getCells().get(i);
                        View view = container.createView(cell);
                        if (view != null) {
                            // 检查是3D还是普通视频
                            View titleContainer = null;
                            // Regular videos are recognised by the title container id; any other
                            // DXRootView is treated as a 3D cell and searched for its pano and
                            // play-icon nodes.
                            if (view.findViewById(R.id.taoke_bannerVideo_title_container) != null) {
                                // 普通视频
                                titleContainer = view.findViewById(R.id.taoke_bannerVideo_title_container);
                            } else if (view instanceof DXRootView) {
                                // 3D
                                DXRootView dxRootView = (DXRootView) view;
                                DXWidgetNode dXWidgetNode = dxRootView.getFlattenWidgetNode().queryWidgetNodeByUserId("");
                                DXWidgetNode placeholderNode = dxRootView.getFlattenWidgetNode().queryWidgetNodeByUserId("3dview_play_icon");
                                if (dXWidgetNode != null) {
                                    titleContainer = (View) dXWidgetNode.getWRView().get();
                                }
                                if (placeholderNode != null) {
                                    placeholderView = (View) placeholderNode.getWRView().get();
                                }
                            }
                            if (titleContainer != null) {
                                visibleViews.add(titleContainer);
                                Rect r = new Rect();
                                titleContainer.getGlobalVisibleRect(r);
                                // Requires the bottom edge to be on screen and at least 30% of the
                                // area's height to fit inside each trimmed edge. Example: height
                                // 400 gives a 120 px threshold, so an area whose bottom is 100 px
                                // below the top edge is skipped.
                                if (r.bottom > 0 && !(r.bottom - topOffset < titleContainer.getHeight() * 0.300f) && !(DisplayUtils2.getScreenHeight() - r.top - bottomOffset < titleContainer.getHeight() * 0.300f)) {
                                    // The centre nearest the target line wins; the strict
                                    // comparison keeps the earlier cell on a tie.
                                    if (Math.abs(r.centerY() - yCenter) < closerY) {
                                        closerY = Math.abs(r.centerY() - yCenter);
                                        currentVideoView = titleContainer;

                                        String realTime = null;
                                        // The URL is taken from the same cell as the winning view,
                                        // so URL and view always change together.
                                        realTime = cell.l.getString("status");
                                        if("1".equals(realTime)) {
                                            // 实况 status==1
                                            currentVideoUrl = cell.l.getString("videoUrl");
                                        } else {
                                            String postId = cell.l.getString("postId");
                                            // 普通视频 获取缓存Url
                                            currentVideoUrl = getCachedVideoUrl(postId);
                                            if (TextUtils.isEmpty(currentVideoUrl)) {
                                                // 获取不到合适的url，用原值
                                                currentVideoUrl = cell.l.getString("videoUrl");
                                            }
                                        }
                                        // When cell 0 wins, closerY becomes 1.0, so a later cell
                                        // replaces it only if its centre is less than 1 px from
                                        // the target line; the first cell therefore keeps playing
                                        // while it qualifies.
                                        if (i == 0) {
                                            closerY = 1.0f;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Also reached when nothing qualified: a null view makes switchVideo stop the
                    // current video and clear currentView.
                    switchVideo(currentVideoView, currentVideoUrl);
                } catch (Throwable e) {
                    // Any failure during the scan is logged and swallowed, leaving playback as it
                    // was.
                    TLog.loge("HomeVideoPlugin", "exception:"+e.getMessage());
                }
            }
        }, 100);
    }

    /**
     * Stops the old view only when the target changes, but starts the target on every call, so a
     * rescan that picks the same view calls startPlay again with the freshly resolved URL.
     */
    private void switchVideo(View toPlayVideoView, String videoUrl) {
        if (toPlayVideoView != currentView) {
            // 停止原来的播放
            if (currentView != null) {
                // Unlike stopCurrentVideo, this branch does not show placeholderView again.
                if (currentView instanceof VideoPlayerControl) {
                    ((VideoPlayerControl) currentView).stopPlay();
                } else if(currentView instanceof AceTinyPanoView) {
                    ((AceTinyPanoView) currentView).setPaused(true);
                }
                TLog.loge("HomeVideoPlugin","play stopPlay: mCurrentVideoView="+currentView.hashCode()+", layoutContainer="+getLayoutContainer());
            }
        }
        // Only a view that is itself a VideoPlayerControl or AceTinyPanoView is started; any other
        // view is just logged and stored as current.
        if (toPlayVideoView != null) {
            // 开始播放新的视频
            if (toPlayVideoView instanceof VideoPlayerControl) {
                ((VideoPlayerControl) toPlayVideoView).startPlay(videoUrl);
            } else if (toPlayVideoView instanceof AceTinyPanoView){
                ((AceTinyPanoView) toPlayVideoView).setPaused(false);
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.GONE);
                }
            }
            TLog.loge("HomeVideoPlugin","play startPlay: toPlayView="+toPlayVideoView.hashCode()+", layoutContainer="+getLayoutContainer());
        }
        // Set last, and set to null when no view qualified, so the next call does not try to stop
        // it.
        currentView = toPlayVideoView;
    }

    /**
     * Leaves currentView set, so a later scan that picks the same view resumes it through
     * switchVideo without stopping it first.
     */
    private void stopCurrentVideo() {
        if (currentView != null) {
            if (currentView instanceof VideoPlayerControl) {
                ((VideoPlayerControl) currentView).stopPlay();
            } else if (currentView instanceof AceTinyPanoView) {
                ((AceTinyPanoView) currentView).setPaused(true);
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.VISIBLE);
                }
            } else if (currentView instanceof DXRootView){
                DXRootView dxRootView = (DXRootView) currentView;
                DXWidgetNode dxWidgetNode = dxRootView.getFlattenWidgetNode().queryWidgetNodeByUserId("");
                if (dxWidgetNode != null) {
                    View aceTinyPanoView = (View) dxWidgetNode.getWRView().get();
                    if (aceTinyPanoView instanceof AceTinyPanoView) {
                        ((AceTinyPanoView) aceTinyPanoView).setPaused(true);
                        if (placeholderView != null) {
                            placeholderView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            TLog.loge("HomeVideoPlugin", "stop stopPlay: mCurrentVideoView="+currentView.hashCode()+", layoutContainer="+getLayoutContainer());
        }
    }

    /**
     * Returns the URL cached for postId, or "" when postId is empty or nothing is stored.
     */
    public String getCachedVideoUrl(String postId) {
        if (TextUtils.isEmpty(postId)) {
            return "";
        } else {
            if (prefs == null) {
                prefs = Globals.getApplication().getApplicationContext().getSharedPreferences("myhome_video", Context.MODE_PRIVATE);
            }
            String url = prefs.getString(postId, "");
            if (!TextUtils.isEmpty(url)) {
                // A stored value may hold several comma-separated fields; only the first is used,
                // e.g. "a,b" gives "a".
                if (url.contains(",")) {
                    String[] data = url.split(",");
                    url = data[0];
                }
            }
            return url;
        }
    }

    @Override
    public void onLayoutContainerSetData(List<CellData> dataList) {
        super.onLayoutContainerSetData(dataList);
        // New data may move or replace the playing cell, so the scan runs again.
        refreshPlayback();
    }

    @Override
    public void onRefresh(boolean clearData) {
        super.onRefresh(clearData);
        refreshPlayback();
    }

    @Override
    public void unMountView(BaseCell cell, View view) {
        super.unMountView(cell, view);
        if (view == null) {
            return;
        }
        // Playback stops only when the unmounted view is the playing one; other views are ignored.
        if (view.equals(currentView)) {
            stopCurrentVideo();
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        TLog.loge("HomeVideoPlugin", "onVisibleChanged:"+visible+", layoutContainer="+getLayoutContainer());
        try {
            if (!visible) {
                // Both branches wait 50 ms: hiding stops playback, showing runs a new scan.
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
                        refreshPlayback();
                    }
                }, 50);
            }
        } catch (Throwable e) {
            TLog.loge("HomeVideoPlugin", "exception:"+e.getMessage());
        }
    }

    public static class NetworkStateListener implements NetWorkUtil.NetworkStateListener {

        /**
         * Held weakly so the listener does not keep the plugin alive; once the plugin is
         * collected, events are ignored.
         */
        private WeakReference<HomeVideoPlugin> ownerRef;

        public NetworkStateListener(HomeVideoPlugin weakInstance) {
            ownerRef = new WeakReference<>(weakInstance);
        }

        @Override
        public void onNetworkStateChanged(NetWorkUtil.NETSTATE netstate) {
            // Only a Wi-Fi connection triggers a rescan; other network states do not stop
            // playback.
            if (netstate == NetWorkUtil.NETSTATE.NETWORK_WIFI) {
                // 连接上WIFI，开始播放
                if (ownerRef != null) {
                    HomeVideoPlugin plugin = ownerRef.get();
                    if (plugin != null) {
                        plugin.refreshPlayback();
                    }
                    TLog.loge("HomeVideoPlugin", "connet to wifi, liquidStartPlay");
                }
            }

        }
    }
}
