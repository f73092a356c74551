/*
 * A full-screen, looping feed video view that hands playback to a presenter built in its
 * constructor and reacts to the presenter's playback callbacks. The callbacks show and hide a
 * loading overlay around buffering. They also toggle the play button on pause, set the click
 * listeners again on every state change, and switch the aspect ratio when the scale mode changes.
 * The start, successful-resume and rebinding paths all reapply one unmuted, looping, full-page
 * configuration. When a debug flag is set and the device is in portrait, a full-screen button is
 * placed above landscape-shaped videos. An orientation manager is created lazily, enabled while
 * that button shows and locked otherwise.
 */
package com.taobao.homeai.view.video;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.homeai.R;
import com.taobao.homeai.mediaplay.IVideoPlay;
import com.taobao.homeai.mediaplay.playercontrol.MediaPlayFullController;
import com.taobao.homeai.mediaplay.playercontrol.PlayerControlBar;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.homeai.mediaplay.utils.PlayerTracker;
import com.taobao.homeai.mediaplay.utils.PlayerUtils;
import com.taobao.homeai.transition.TransParams;
import com.taobao.media.DWViewUtil;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.tao.log.TLog;

import app.support.FullPlayState;
import app.support.LayoutCalculator;
import app.support.LoadingOverlay;
import app.support.OrientManager;
import app.support.PlayStateMachine;
import app.support.PlaybackListener;
import app.support.SimplePlayState;
import app.support.SimpleVideoView;
import app.support.VideoPlayerControl;

/**
 * 沉浸式视频View
 */
public class FullVideoView extends BaseVideoView implements VideoPlayerControl {

    /**
     * Created on the first portrait call to showFullButton. It is enabled while the button is
     * visible, locked when it is not, and disabled on detach.
     */
    private OrientManager mOrientManager;

    /**
     * Kept so that onPlayStateChanged can install it again on the player control after each state
     * change.
     */
    private View.OnClickListener mOuterClickListener;

    /**
     * Shared by the play button and the cover. It starts playback only when the view is not
     * already playing, so a tap during playback does nothing.
     */
    private View.OnClickListener playClik = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(!isPlaying()){
                TLog.loge("SimpleVideoView","FullVideoView click cover, reset makesure can play");
                startPlay();
            }
        }
    };
    /**
     * 沉浸loading
     */
    private LoadingOverlay mLoadingController;

    public FullVideoView(Context context) {
        this(context, null);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the presenter in the single-feed full UI mode, the same mode the constructor uses.
     */
    @Override
    public void initPresenter() {
        videoViewPresenter = new SimpleVideoView(this, IVideoPlay.UIMode.SINGLE_FEED_FULL);
    }

    /**
     * The overlay is created before the listener that uses it is registered. The play button
     * starts hidden and root clicks are cleared until the first state change installs the
     * listeners. Looping and the full-page ratio are set before any playback starts.
     */
    public FullVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A color of 0 is fully transparent ARGB, so the view has no background of its own.
        setBackgroundColor(0);

        mLoadingController = new LoadingOverlay(this);

        videoViewPresenter = new SimpleVideoView(this, IVideoPlay.UIMode.SINGLE_FEED_FULL);
        videoViewPresenter.getPlayerControl().hidePlayButton();

        videoViewPresenter.getPlayerControl().setRootClickListener(null);
        setLoop(true);

        videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_FULL_PAGE);

        videoViewPresenter.setPlaybackListener(new PlaybackListener() {
            @Override
            public void onVideoStart() {
                // onBufferingEnd is called directly so the overlay is hidden even when no
                // buffering-end event arrives. The full button is then evaluated for the current
                // video size.
                videoViewPresenter.getVideoPlay2().getMediaPlayCenter().setsetBackgroundColor(getResources().getColor(R.color.f_no_color_video));
                onBufferingEnd();
                showFullButton();
            }

            @Override
            public void onVideoComplete() {
                videoViewPresenter.getVideoPlay2().getMediaPlayCenter().setsetBackgroundColor(getResources().getColor(R.color.f_no_color_video));
                onBufferingEnd();
                showFullButton();
            }

            @Override
            public void onBufferingStart() {
                PlayerDiagnostics.printLookerLog("开始缓冲", "沉浸式视频", videoViewPresenter.getReporter().vid);
                mLoadingController.show(videoViewPresenter.getConfig());
            }

            @Override
            public void onBufferingEnd() {
                PlayerDiagnostics.printLookerLog("结束缓冲", "沉浸式视频", videoViewPresenter.getReporter().vid);
                mLoadingController.hide();
            }

            @Override
            public void onVideoError(int errorCode, int iMediaFlag) {
                // The error is logged together with the source, vid, error code and flag. Playback
                // is then stopped and the full button hidden.
                PlayerDiagnostics.logAndCommitEvent("iHomeVideo",
                        videoViewPresenter.getReporter().source,
                        "FullVideoView " + videoViewPresenter.getReporter().vid + "onMediaError:" + errorCode + "," + iMediaFlag, true);
                videoViewPresenter.stopPlay();
                hideFullButton();
            }

            @Override
            public void onPlayStateChanged() {
                // The button is shown only while paused. All three listeners are set on every
                // change, so an outer listener set after construction still takes effect here.
                if (videoViewPresenter.getPlayerControl() != null) {
                    if (videoViewPresenter.isPausing()) {
                        videoViewPresenter.getPlayerControl().showPlayButton();
                    } else {
                        videoViewPresenter.getPlayerControl().hidePlayButton();
                    }

                    videoViewPresenter.getPlayerControl().setRootClickListener(mOuterClickListener);
                    videoViewPresenter.getPlayerControl().setPlayClickListener(playClik);
                    videoViewPresenter.getPlayerControl().setCoverClickListener(playClik);
                }
            }

            @Override
            public void onScaleModeChanged(boolean state) {
                // true selects fit-center and false selects full-page.
                if (state) {
                    videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
                } else {
                    videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_FULL_PAGE);
                }
            }

            @Override
            public void onVideoClose() {

            }

            @Override
            public void onVideoSeek() {
                // After a seek, the play button is shown again only while the cover image is
                // visible.
                if (videoViewPresenter.isCoverImgShown() && videoViewPresenter.getPlayerControl() != null) {
                    videoViewPresenter.getPlayerControl().showPlayButton();
                }
            }

            @Override
            public void onVideoInfo(int width, int height, int duration) {
            }
        });


    }

    @Override
    public boolean startPlay() {
        // Logs, applies the shared configuration, then returns whatever the presenter's start
        // reports.
        PlayerDiagnostics.printLookerLog("开始播放", "沉浸式视频", videoViewPresenter.getReporter().vid);
        setPlayControlConfig();
        return videoViewPresenter.startPlay();
    }

    @Override
    public boolean startPlay(String unique) {
        // Same as startPlay(), but the given string is passed to setVideoUrlAndPlay and also used
        // as the log id.
        PlayerDiagnostics.printLookerLog("开始播放", "沉浸式视频", unique);
        setPlayControlConfig();
        return videoViewPresenter.setVideoUrlAndPlay(unique);
    }

    @Override
    public boolean startPlay(String unique, boolean manual) {
        // The manual flag is passed through to playUrl unchanged.
        PlayerDiagnostics.printLookerLog("开始播放", "沉浸式视频", unique);
        setPlayControlConfig();
        return videoViewPresenter.playUrl(unique, manual);
    }

    @Override
    public void setMediaAspectRatio(MediaAspectRatio mediaAspectRatio) {
        // A null ratio falls back to full-page.
        if (mediaAspectRatio == null) {
            videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_FULL_PAGE);
        } else {
            videoViewPresenter.setAspectRatio(mediaAspectRatio);
        }
    }

    @Override
    public void stopPlay() {
        PlayerDiagnostics.printLookerLog("停止播放", "沉浸式视频", videoViewPresenter.getReporter().vid);
        super.stopPlay();
    }

    /**
     * Because this forces full-page, a ratio from setMediaAspectRatio or a scale-mode switch lasts
     * only until the next start, successful resume or rebind.
     */
    private void setPlayControlConfig() {
        videoViewPresenter.setMuted(false);
        videoViewPresenter.setLoopEnabled(true);
        videoViewPresenter.setAspectRatio(MediaAspectRatio.DW_FULL_PAGE);
    }

    @Override
    public void resumePlay() {
        // The configuration is reapplied only when the presenter reports that resume succeeded.
        if (videoViewPresenter.resumePlay()) {
            setPlayControlConfig();
        }
    }

    /**
     * 设置bizCode并上报开始播放的UT
     *
     * @param bizCode
     **/
    public void transToFullStartUt(String bizCode) {
        // The biz code is set first, then a start-play event is reported for the current vid with
        // the flag false.
        setBizCode(bizCode);
        PlayerTracker.reportStartPlay(videoViewPresenter.getReporter().vid, videoViewPresenter.getReporter(), false);
    }

    /**
     * Created once and reused. Its layout params are recomputed on every show.
     */
    private ImageView fullButton;

    public void showFullButton(){
        // Unless PlayerUtils.debugEnabled is true, the method returns at once, without locking
        // orientation or hiding the button.
        if (!PlayerUtils.debugEnabled) {
            return;
        }
        // Only portrait is handled. In landscape, neither the button nor the orientation lock is
        // touched.
        if (videoViewPresenter.getVideoPlay2() != null && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mOrientManager == null) {
                mOrientManager = new OrientManager(videoViewPresenter.getVideoPlay2(), PlayerUtils.getActivity(getContext()));
            }
            if (videoViewPresenter.getVideoPlay2() != null && videoViewPresenter.getVideoPlay2().getMediaPlayCenter() != null) {
                // Index 0 is compared against index 1 as width against height. For example,
                // 1280x720 gets the button, while 720x1280 falls through to lock and hide.
                int[] size = videoViewPresenter.getPlayerControl().getVideoSize();
                // 仅横向视频显示全屏按钮
                if (videoViewPresenter.getVideoPlay2().getMediaPlayCenter().getView() != null && size[0] > size[1]) {
                    // A 14dp icon with 10dp padding on each side gives a 34dp square touch target.
                    // The padding keeps the drawable at 14dp.
                    int margin = DWViewUtil.dip2px(getContext(), 10);
                    int buttonW = DWViewUtil.dip2px(getContext(), 14);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(buttonW + margin * 2, buttonW + margin * 2);
                    lp.gravity = Gravity.RIGHT;
                    // Box top = video top − 34dp − 16dp + 10dp = video top − 40dp. The icon then
                    // spans from 30dp to 16dp above the video's top edge. The 6dp right margin
                    // plus 10dp padding puts the icon 16dp from the right edge.
                    lp.topMargin = LayoutCalculator.getVideoRect(size[0], size[1], getWidth(), getHeight()).top - lp.height - DWViewUtil.dip2px(getContext(), 16) + margin;
                    lp.rightMargin = DWViewUtil.dip2px(getContext(), 16) - margin;
                    if (fullButton == null) {
                        fullButton = new ImageView(getContext());
                        fullButton.setImageDrawable(getContext().getDrawable(R.drawable.video_full_screen_button));
                        addView(fullButton, lp);
                        fullButton.setPadding(margin, margin, margin, margin);
                        fullButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOrientManager != null) {
                                    // Tapping suspends automatic rotation through the manager.
                                    mOrientManager.suspendAutoRotate();
                                }
                            }
                        });
                    }
                    if (mOrientManager != null) {
                        // Orientation changes are enabled only while the button is shown.
                        mOrientManager.enableOrientation();
                    }
                    fullButton.setVisibility(View.VISIBLE);
                    // addView used the params only on first creation, so they are applied here on
                    // every call to follow size changes.
                    updateViewLayout(fullButton, lp);

                    return;
                }
            }


            if (mOrientManager != null) {
                // Reached when there is no player view or the video is not wider than tall.
                // Orientation is locked and the button hidden.
                mOrientManager.lockScreenOrientation();
            }
            hideFullButton();
        }
    }
    public void onConfigurationChanged(Configuration newConfig, final FragmentActivity activity){
        Log.e("SimpleVideoView", "onConfigurationChanged activity.getResources().getConfiguration().orientation");
        // After 200 ms, the activity's current orientation, not newConfig, decides whether the
        // button is shown. The manager below is notified at once, before this check runs.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    showFullButton();
                }else{
                    hideFullButton();
                }
            }
        },200);
        if (mOrientManager!=null) {
            mOrientManager.onConfigurationChanged(newConfig,activity);
        }
    }
    public void hideFullButton() {
        if(fullButton!=null){
            // The button is only set to GONE and stays attached for later reuse.
            fullButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void resetBinding(boolean visible) {
        // Rebinding reapplies the shared configuration after the presenter prepares, so the
        // visible flag changes nothing about muting, looping or ratio.
        videoViewPresenter.prepareForPlayback(visible);
        setPlayControlConfig();
    }

    public void check4GHint(){
        // On a mobile connection the player's controls are dismissed. Otherwise the player is
        // recycled.
        if (videoViewPresenter.networkUtil.isMobileConnected()) {
            videoViewPresenter.getVideoPlay2().dismissControls();
        } else {
            videoViewPresenter.getVideoPlay2().recycle();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only disabled, not cleared, so the same manager is reused if the view is attached again.
        if (mOrientManager != null) {
            mOrientManager.disableOrientation();
        }
    }

    public void setSimpleState() {
        // Both state setters dispatch through the player with a transition built from false and
        // null. Neither checks whether the player exists.
        videoViewPresenter.getVideoPlay2().dispatchState(SimplePlayState.getInstance(), PlayStateMachine.newTransition(false, null));
    }
    public void setFullState() {
        videoViewPresenter.getVideoPlay2().dispatchState(FullPlayState.getInstance(), PlayStateMachine.newTransition(false, null));
    }

    public MediaPlayFullController getMediaPlayFullController() {
        // Returns null until the presenter has a player.
        if (videoViewPresenter.getVideoPlay2() != null) {
            return videoViewPresenter.getVideoPlay2().getFullController();
        }
        return null;
    }

    public PlayerControlBar getSimpleProgressController() {
        if (videoViewPresenter.getVideoPlay2() != null) {
            return videoViewPresenter.getVideoPlay2().getControlView();
        }
        return null;
    }

    @Deprecated
    public void makeSurePlayable() {
        // An unbound presenter is stopped first. In every case the player is then paused and the
        // configuration reapplied, leaving it ready to resume.
        if (!videoViewPresenter.isBoundToContainer()) {
            videoViewPresenter.getVideoPlay2().stop();
        }

        videoViewPresenter.getVideoPlay2().pause();
        setPlayControlConfig();
    }

    public void setOuterClickListener(View.OnClickListener onClickListener) {
        // Applied at once when a control exists. Otherwise the next state change installs it.
        mOuterClickListener = onClickListener;

        if (videoViewPresenter.getPlayerControl() != null) {
            videoViewPresenter.getPlayerControl().setRootClickListener(onClickListener);
        }

    }

    @Override
    public boolean isBinding(){
        return videoViewPresenter.isBoundToContainer();
    }
    public boolean isPausing(){
        return videoViewPresenter.isPausing();
    }

    @Override
    public void onEnterAnimStop(boolean reverse) {
        // Only a forward enter animation, with reverse false, prepares playback. A reverse
        // animation leaves the player alone.
        if(!reverse){
            makeSurePlayable();
        }
    }

    /**
     * api for trans to full screen
     * */
    @Override
    public boolean goFullVideoPage() {
        return false;
    }
    @Override
    public void setFullVideoPage(TransParams transParams) {
    }
}
