/*
 * Autoplays one video at a time in a scrolling Tangram list. Scroll idle, the list becoming
 * visible and a switch to Wi-Fi all lead to a main-thread scan. The scan picks the visible video
 * card nearest a reference point and passes it to playVideo. playVideo stops the previous player
 * and asks VideoLueExecutor for the next URL to preload. currentVideoView is the shared state: it
 * changes only when startPlay succeeds, and unmounting or hiding stops it. Both scan paths check
 * visible when they run, so a hidden list never starts playback.
 */
package com.taobao.android.cmykit.liquid.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.cmykit.R;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.mediaplay.utils.NetWorkUtil;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.tao.Globals;
import com.taobao.tao.log.TLog;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.support.AbstractCellListener;
import app.support.TangramContainer;
import app.support.VideoPlayerControl;

public class HomeVideoPlugin extends AbstractCellListener {
    /**
     * Starts true, so scans run until onVisibleChanged(false) arrives. A queued scan reads this
     * value when it executes, not when it was posted.
     */
    private boolean visible = true;
    /**
     * Bound to the main looper, so scans and player calls run on the UI thread whichever thread
     * triggered them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Insets in pixels from the top and bottom of the screen. The 30% visibility rule treats these
     * bands as hidden.
     */
    private int topOffset = 0;
    private int bottomOffset = 0;
    /**
     * The player whose startPlay last returned true. It is compared by reference to decide whether
     * a switch needs a stop first.
     */
    private VideoPlayerControl currentVideoView = null;

    /**
     * Created on first use in getCachedVideoUrl.
     */
    private SharedPreferences prefs;

    private NetWorkUtil networkUtil;

    /**
     * Listens for network changes through the application context. The listener holds the plugin
     * only weakly, so the registration alone does not keep the plugin reachable, and finalize can
     * unregister it.
     */
    public HomeVideoPlugin() {
        networkUtil = new NetWorkUtil(Globals.getApplication());
        networkUtil.setListener(new WifiConnectListener(this));
    }

    public HomeVideoPlugin(Context context) {
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (networkUtil != null){
            networkUtil.unregister();
        }
        TLog.loge("HomeVideoPlugin", "finalize");
    }

    /**
     * Static nested class, so it holds no implicit reference to the plugin, only the weak one
     * below.
     */
    private static class WifiConnectListener implements NetWorkUtil.NetworkStateListener{
        private WeakReference<HomeVideoPlugin> homeRef;
        public WifiConnectListener(HomeVideoPlugin plugin){
            this.homeRef = new WeakReference<>(plugin);
        }

        @Override
        public void onNetworkStateChanged(NetWorkUtil.NETSTATE netstate) {
            // Only a change to Wi-Fi reacts, by rescanning for a video. Every other state is
            // ignored.
            if (netstate == NetWorkUtil.NETSTATE.NETWORK_WIFI){
                if (homeRef != null) {
                    HomeVideoPlugin plugin = homeRef.get();
                    if (plugin != null) {
                        plugin.startPlayback();
                    }
                    TLog.loge("HomeVideoPlugin", "connet to wifi, liquidStartPlay");
                }
            }
        }
    }

    public void setTopOffset(int topOffset){
        // Takes dp and stores pixels, the unit the scan compares against screen rectangles.
        this.topOffset = DisplayUtils2.dpToPx(topOffset);
    }

    public void startPlayback(){
        PlayerDiagnostics.logStackTrace("HomeVideoPlugin", "liquidStartPlay");
        // Starting playback reuses the scroll-idle scan on the current container rather than
        // resuming a stored player.
        onScrollIdle(getLayoutContainer());
    }

    public void stopPlayback(){
        PlayerDiagnostics.logStackTrace("HomeVideoPlugin", "liquidStopPlay");
        stopCurrentVideo();
    }

    @Override
    @Deprecated
    public void onScrollIdle(final TangramContainer container) {
        // The scan runs 100 ms later on the main thread and reads scroll positions and view
        // rectangles as they are then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (container == null || !visible){
                    return;
                }
                try{
                    int first = container.getFirstVisiblePosition();
                    int last = container.getLastVisiblePosition();
                    // Clamps last to the final cell index, so the loop below never reads past the
                    // list.
                    last = Math.min(container.getCells().size() - 1, last);
                    List<View> views = new ArrayList<>();
                    View toPlayView = null;
                    float minTop = Float.MAX_VALUE;

                    //选择最为居中的视频
                    float centerPos = DisplayUtils2.getScreenHeight() * 0.5f;
                    //最后一屏时参考点下移到四分之三处
                    if (last == container.getCells().size() - 1) {
                        // On a 2000 px screen the reference point is y=1000, or y=1500 when the
                        // last cell is visible. Cards lower on the final screen can then win.
                        centerPos = DisplayUtils2.getScreenHeight() * 0.75f;
                    }
                    String toPlayUrl = "";
                    // With no cells there is nothing to play. Without this return, the loop would
                    // read index 0 of an empty list.
                    if (container.getCells().size() == 0) {
                        return;
                    }
                    // A negative first position is treated as 0.
                    for (int i = Math.max(first, 0); i <= last; i++) {
                        BaseCell cell = (BaseCell) container.getCells().get(i);
                        // A cell with no card view is skipped.
                        View cardView = container.createView(cell);
                        if (cardView == null) {
                            continue;
                        }
                        // Only cards that contain a view with id video_url take part in the
                        // choice.
                        final View view = cardView.findViewById(R.id.video_url);
                        if (view != null) {
                            views.add(view);
                            Rect rect = new Rect();
                            view.getGlobalVisibleRect(rect);
                            // 视频在顶部和底部偏移之外至少要有30%的高度可视
                            if (rect.bottom <= 0 || rect.bottom - topOffset < view.getHeight() * 0.3f || DisplayUtils2.getScreenHeight() - rect.top - bottomOffset < view.getHeight() * 0.3f) {
                                continue;
                            } else if (Math.abs(rect.centerY() - centerPos) < minTop) {
                                minTop = Math.abs(rect.centerY() - centerPos);
                                // A status of "1" plays videoUrl directly. Otherwise the URL
                                // cached for the postId is tried first, with videoUrl as the
                                // fallback.
                                if ("1".equals(cell.l.getString("status"))) {
                                    toPlayUrl = cell.l.getString("videoUrl");
                                } else {
                                    toPlayUrl = getCachedVideoUrl(cell.l.getString("postId"));
                                    if (TextUtils.isEmpty(toPlayUrl)) {
                                        toPlayUrl = cell.l.getString("videoUrl");
                                    }
                                }
                                toPlayView = view;
                                if (i == 0) {
                                    // Once cell 0 is chosen, a later card must lie within 1 px of
                                    // the reference point to replace it.
                                    minTop = 1;//第一个卡片可能视频还没有完全在屏幕上，但还是优先播放
                                }
                            }
                        }
                    }
                    // Nothing plays if no card qualified, or if the chosen view is not a
                    // VideoPlayerControl.
                    if (toPlayView instanceof VideoPlayerControl) {
                        playVideo((VideoPlayerControl) toPlayView, toPlayUrl);
                    }
                }catch (Throwable e){
                    TLog.loge("HomeVideoPlugin", "exception:" + e.getMessage());
                }
            }
        }, 100L);
    }

    private void playVideo(VideoPlayerControl videoView, String url){
        // The old player is stopped only when another player takes over. The same player just gets
        // startPlay again.
        if(videoView != currentVideoView && currentVideoView != null) {
            currentVideoView.stopPlay();
            TLog.loge("HomeVideoPlugin", "play stopPlay: mCurrentVideoView="+currentVideoView.hashCode());
        }

        // The key is the container's hash code as a string. That is how VideoLueExecutor files the
        // URLs it collected for this container.
        String preload = VideoLueExecutor.getInstance().getPreloadNextUrl(String.valueOf(getLayoutContainer().hashCode()), url);
        if(!TextUtils.isEmpty(preload)) {
            videoView.setPreloadNextUrl(preload);
        }
        // currentVideoView changes only on success. If startPlay fails after a switch, the old
        // player is already stopped but stays recorded as current.
        if (videoView.startPlay(url)) {
            currentVideoView = videoView;
            TLog.loge("HomeVideoPlugin", "play startPlay: toPlayView="+videoView.hashCode());
        }
    }

    private void stopCurrentVideo(){
        if (currentVideoView != null){
            currentVideoView.stopPlay();
            TLog.loge("HomeVideoPlugin", "stop stopPlay: mCurrentVideoView="+currentVideoView.hashCode());
        }
    }

    /**
     * Stored values may hold several comma-separated fields, and only the first is returned. For
     * example, "u1,u2" gives "u1". An empty key returns "" without opening the preferences.
     */
    public String getCachedVideoUrl(String key) {
        if(TextUtils.isEmpty(key)){
            return "";
        }
        if(prefs == null){
            // Mode 0 is MODE_PRIVATE.
            prefs = Globals.getApplication().getApplicationContext().getSharedPreferences("myhome_video", 0);
        }
        String defValue = "";
        String value = prefs.getString(key, defValue);
        if(!TextUtils.isEmpty(value) && value.contains(",")){
            value = value.split(",")[0];
        }
        return value;
    }

    @Override
    public void unMountView(BaseCell cell, View view) {
        super.unMountView(cell, view);
        if (view == null){
            return;
        }
        View view1 = view.findViewById(R.id.video_url);
        // Playback stops only when the unmounted card holds the current player. Other cards
        // leaving the screen do not interrupt it.
        if (view1!= null && view1.equals(currentVideoView)){
            stopCurrentVideo();
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        if (visible){
            PlayerDiagnostics.logStackTrace("HomeVideoPlugin", "onVisibleChanged");
        }
        // The flag is set before the delayed call is posted. A scan already queued for the next
        // 100 ms sees the new value and bails out when the list was hidden.
        this.visible = visible;
        TLog.loge("HomeVideoPlugin", "onVisibleChanged:"+visible);
        try{
            // Both directions are delayed by 50 ms on the main thread. Start and stop therefore
            // run after any work already queued there.
            if (!visible) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopPlayback();
                    }
                }, 50L);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlayback();
                    }
                }, 50L);
            }
        }catch (Throwable e){
            TLog.loge("HomeVideoPlugin", "exception:" + e.getMessage());
        }
    }

    /**
     * Plays the card at a given position directly, without the geometry checks or the
     * visible-window limit of the scroll scan. An out-of-range position throws inside the try and
     * is only logged.
     */
    public void playCellAt(final TangramContainer container, final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(!visible){
                    return;
                }
                if (container == null){
                    return;
                }
                try {
                    if (container.getCells().size() == 0){
                        return;
                    }
                    BaseCell cell = (BaseCell) container.getCells().get(position);
                    View cardView = container.createView(cell);
                    if (cardView == null){
                        return;
                    }
                    final View view = cardView.findViewById(R.id.video_url);
                    if(view != null){
                        // The cast assumes the video_url view is a VideoPlayerControl. If it is
                        // not, the ClassCastException is caught and logged, and nothing plays.
                        VideoPlayerControl player = (VideoPlayerControl) view;
                        String url = "";
                        // Uses the same URL choice as the scroll scan: videoUrl for status "1",
                        // otherwise the cached URL with videoUrl as the fallback.
                        if("1".equals(cell.l.getString("status"))){
                            url = cell.l.getString("videoUrl");
                        }else {
                            url = getCachedVideoUrl(cell.l.getString("postId"));
                            if(TextUtils.isEmpty(url)){
                                url = cell.l.getString("videoUrl");
                            }
                        }
                        playVideo(player, url);
                    }
                } catch(Throwable e) {
                    TLog.loge("HomeVideoPlugin", "exception:" + e.getMessage());
                }
            }
        });
    }
}
