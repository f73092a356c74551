/*
 * Drives playback for a paged list of full-screen video cells and keeps one active FullVideoView.
 * Mounting, page selection and showCurrentVideo each find a cell's ImmersiveComponent.ViewHolder
 * and call showVideo. showVideo may pass the next cell's video URL and image on for preloading,
 * lets the holder's owner set up the view, and after a short post switches playback to that view.
 * The active view is stored in currentVideoView and passed to the VideoPageController, so
 * onResume, onPause, onConfigurationChanged and stopCurrentPlay act on whichever view was last
 * shown.
 */
package com.taobao.homeai.dovecontainer;

import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taobao.homeai.dovecontainer.immersive.ImmersiveComponent;
import com.taobao.homeai.mediaplay.playercontrol.PlayerControlBar;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.homeai.transition.VideoPlayerDelegate;
import com.taobao.homeai.view.video.FullVideoView;
import com.taobao.phenix.intf.b;
import com.taobao.tao.log.TLog;
import com.tmall.wireless.tangram3.structure.BaseCell;

import app.support.AbstractCellListener;
import app.support.VideoPageController;

public class FullVideoPlayPlugin extends AbstractCellListener {
    /**
     * Set only by the delayed task in showVideo and null until that task first runs, so lifecycle
     * calls made before then do nothing.
     */
    private FullVideoView currentVideoView;
    private VideoPageController cellSource;
    private VideoTransitionHelper transitionHelper;
    /**
     * Cleared after the first mount, so only the first mounted cell starts playback from
     * afterMountView; later cells start through onPageSelected or showCurrentVideo.
     */
    private boolean firstShow = true;

    public FullVideoPlayPlugin(VideoPageController cellSource, VideoTransitionHelper transitionHelper) {
        this.cellSource = cellSource;
        this.transitionHelper = transitionHelper;
    }

    @Override
    public void afterMountView(BaseCell myCell, View view) {
        super.afterMountView(myCell, view);
        // The tag is cast without a check, so each view mounted here must carry an
        // ImmersiveComponent.ViewHolder tag.
        ImmersiveComponent.ViewHolder holder = (ImmersiveComponent.ViewHolder) view.getTag();
        // On the first mount, a view supplied by the page controller, when present, is played
        // instead of the holder's own view; no next cell is preloaded here.
        if (cellSource != null && cellSource.getFirstFullVideoView() != null && firstShow) {
            showVideo(cellSource.getFirstFullVideoView(), holder, myCell, null);
        } else if (firstShow) {
            showVideo(holder.fullVideoView, holder, myCell, null);
        }
        firstShow = false;
    }

    @Override
    public void unMountView(BaseCell myCell, View view) {
        super.unMountView(myCell, view);
    }

    /**
     * Plays the controller's current cell, not a cell looked up from targetPos, while the preload
     * cell is taken at targetPos + 1: for targetPos 3 in a list of 5 cells, cell 4 is preloaded,
     * and for targetPos 4 nothing is.
     */
    public void onPageSelected(int targetPos) {
        Log.e("FullVideoPlayPlugin", "onPageSelected targetPos " + targetPos);
        BaseCell currentCell = cellSource.getCurrentCell();
        ImmersiveComponent.ViewHolder holder = findCurrentHolder();
        if (holder != null) {
            // A hidden video view is only logged, so no playback switch happens for it.
            if (holder.fullVideoView != null && holder.fullVideoView.getVisibility() == View.VISIBLE) {
                BaseCell preloadCell = null;
                int preloadIndex = targetPos + 1;
                if (preloadIndex < getLayoutContainer().getCells().size()) {
                    preloadCell = (BaseCell) getLayoutContainer().getCells().get(preloadIndex);
                }
                showVideo(holder.fullVideoView, holder, currentCell, preloadCell);
            } else {
                Log.e("FullVideoPlayPlugin", "onPageSelected invisible " + targetPos);
            }
        }
    }

    /**
     * A view that is still bound is resumed; any other view starts playback through startPlay.
     */
    public void onResume() {
        if (currentVideoView != null) {
            if (currentVideoView.isBinding()) {
                currentVideoView.resumePlay();
                Log.e("FullVideoPlayPlugin", "onResume mCurrentVideoView resume");
            } else {
                currentVideoView.startPlay();
                Log.e("FullVideoPlayPlugin", "onResume mCurrentVideoView startPlay");
            }
        } else {
            Log.e("FullVideoPlayPlugin", "onResume mCurrentVideoView is null");
        }
    }

    public void onPause() {
        if (currentVideoView != null) {
            currentVideoView.pausePlay(true);
        }
    }

    public void onConfigurationChanged(Configuration newConfig, FragmentActivity mActivity) {
        if (currentVideoView != null) {
            currentVideoView.onConfigurationChanged(newConfig, mActivity);
        }
    }

    /**
     * Maps the controller's current cell to its on-screen view and returns that view's tag.
     * Returns null when there is no current cell, no layout container, no view for the cell, or a
     * tag of another type.
     */
    private ImmersiveComponent.ViewHolder findCurrentHolder() {
        BaseCell currentCell = cellSource.getCurrentCell();
        if (currentCell != null && getLayoutContainer() != null) {
            View currentView = getLayoutContainer().findViewByCell(currentCell);
            if (currentView != null && currentView.getTag() != null && currentView.getTag() instanceof ImmersiveComponent.ViewHolder) {
                return (ImmersiveComponent.ViewHolder) currentView.getTag();
            }
        }
        return null;
    }

    /**
     * Stops only the active view; currentVideoView is not cleared, so a later onResume still acts
     * on it.
     */
    public void stopCurrentPlay() {
        PlayerDiagnostics.logStackTrace("FullVideoPlayPlugin", "liquidStopPlay");
        if (currentVideoView != null) {
            Log.e("FullVideoPlayPlugin", "liquidStopPlay, videoView:" + currentVideoView.hashCode() + "，" + currentVideoView.getVideoId());
            currentVideoView.stopPlay();
        }
    }

    /**
     * Same lookup and visibility check as onPageSelected, but no preload cell is passed on.
     */
    public void showCurrentVideo() {
        BaseCell currentCell = cellSource.getCurrentCell();
        ImmersiveComponent.ViewHolder holder = findCurrentHolder();
        if (holder != null && holder.fullVideoView != null && holder.fullVideoView.getVisibility() == View.VISIBLE) {
            BaseCell preloadCell = null;
            showVideo(holder.fullVideoView, holder, currentCell, preloadCell);
        }
    }

    private void showVideo(final FullVideoView videoView, final ImmersiveComponent.ViewHolder holder, BaseCell currentCell, BaseCell preloadCell) {
        Log.e("FullVideoPlayPlugin", "showVideo, videoView:" + videoView.hashCode() + "，" + videoView.getVideoId());
        PlayerDiagnostics.logStackTrace("FullVideoPlayPlugin", "showVideo");
        // Preload values are read before the owner sets up the view, so the next URL is already on
        // the view when setup runs. A failure while reading them is caught and logged, and the
        // switch still goes ahead.
        if (preloadCell != null) {
            try {
                String preloadUrl = preloadCell.l.getString("videoUrl");
                String preloadImage = preloadCell.l.getString("image");
                // An empty URL leaves the view's preload setting unchanged; the image still goes
                // to preloadImage, which ignores empty values itself.
                if (!TextUtils.isEmpty(preloadUrl)) {
                    videoView.setPreloadNextUrl(preloadUrl);
                }
                preloadImage(preloadImage);
            } catch (Throwable e) {
                TLog.loge("FullVideoPlayPlugin", "get preload url error");
            }
        }
        holder.owner.setupVideoView(videoView, holder, currentCell, preloadCell);
        // The switch runs 5 ms later on the view's message queue, after the setup call;
        // currentVideoView changes only when this task runs, not when showVideo returns.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the shown view is the controller's first view, its entering translation is
                // stopped and the helper's preview is removed, so the real player replaces the
                // preview.
                if (videoView.equals(cellSource.getFirstFullVideoView())) {//首开
                    VideoPlayerDelegate videoPlayerDelegate = new VideoPlayerDelegate(videoView);
                    videoPlayerDelegate.stopTranslation();
                    if (transitionHelper != null) {
                        transitionHelper.removePreview();
                    }
                }
                // A view that is already bound and playing is only resumed. Otherwise the previous
                // active view, if it is a different view, is stopped before this one starts.
                if (videoView.isBinding() && videoView.isPlaying()) {
                    if (videoView.isBinding()) {
                        videoView.resumePlay();
                    }
                } else {
                    if (currentVideoView != null && !videoView.equals(currentVideoView)) {
                        currentVideoView.stopPlay();
                    }
                    videoView.startPlay();
                }
                // Stored locally for the lifecycle methods and also handed to the page controller.
                currentVideoView = videoView;
                Log.e("FullVideoPlayPlugin", "setCurrentVideoView, videoView:" + videoView.hashCode());
                cellSource.setCurrentVideoView(videoView);
                //4g增加提示
                currentVideoView.check4GHint();
                videoView.showFullButton();
                holder.owner.attachGestureView(videoView, holder);
                PlayerControlBar lpc = videoView.getSimpleProgressController();
                // Controls are unlocked and the progress cover shown only when the view has a
                // simple progress controller.
                if (lpc != null) {
                    lpc.unlockControls();
                    holder.owner.showProgressCover(lpc);
                }
            }
        }, 5);
    }

    /**
     * Null or empty URLs return early; any other URL is passed to b.h().a.
     */
    private void preloadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        b.h().a(url);
    }

}
