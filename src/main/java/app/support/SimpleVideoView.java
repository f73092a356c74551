/*
 * Wraps a FrameLayout as one playback slot: it puts a cover view over the container, borrows the
 * player returned by VideoPlayer.getInstance, and reacts to that player's callbacks. Per-view
 * settings live in a PlayerState (config). prepareForPlayback pushes them into the player and
 * attaches it to this container, and PlayStarter (controller) performs the actual start. The
 * player can be attached to another container, so most player calls are guarded by
 * isBoundToContainer. Attaching the container to a window schedules an autoplay check, and
 * detaching releases playback, unless translating is set.
 */
package app.support;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.homeai.mediaplay.IVideoPlay;
import com.taobao.homeai.mediaplay.PlayerCallback;
import com.taobao.homeai.mediaplay.VideoPlayer;
import com.taobao.homeai.mediaplay.VideoSession;
import com.taobao.homeai.mediaplay.playercontrol.PlayerCoverView;
import com.taobao.homeai.mediaplay.utils.NetWorkUtil;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.homeai.mediaplay.utils.PlayerTracker;
import com.taobao.homeai.mediaplay.utils.PlayerUtils;
import com.taobao.homeai.mediaplay.utils.VideoTrackParams;
import com.taobao.homeai.transition.TransParams;
import com.taobao.homeai.transition.TransitionManager;
import com.taobao.homeai.view.video.BaseVideoView;
import com.taobao.homeai.view.video.GroupFeedVideoView;
import com.taobao.homeai.view.video.SingleFeedVideoView;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.tao.log.TLog;

public class SimpleVideoView implements VideoSession, PlayerCallback {

  public static final String TAG = "SimpleVideoView";
  private View.OnClickListener clickListener;
  public FrameLayout container;
  public TransParams transParams;
  public String lastUrl;
  public Handler handler = new Handler(Looper.getMainLooper());
  private IVideoPlay.UIMode uiMode;
  public String sourceTag;
  public boolean hasPendingPlay;
  public PlayerState config;
  private PlayStarter controller;
  public IVideoPlay videoPlay;
  public PlayerLifecycle stateListener;
  public PlayViewCallback viewListener;
  public NetWorkUtil networkUtil;
  private PlaybackListener playbackListener;
  /**
   * Set when playback is paused with the cover or when onFullScreenChanged fires, and cleared by
   * onPlayComplete and releaseVideo; isPausing reads it, and onPlayPrepared uses it to hide the
   * cover again.
   */
  private boolean pausedFlag = false;
  public boolean showPlayIcon = true;
  public PlayerCoverView playerControl;
  /**
   * Returned by isLive and set by setEnabled; this is separate from config.paused, which is the
   * switch tryAutoPlay checks.
   */
  private boolean autoPlay=true;
  /**
   * True from onBufferingStart until the next onBufferingEnd; onSizeChanged only ends buffering
   * while this is set.
   */
  private boolean buffering=false;
  /**
   * While true, the attach and detach handlers and stopPlay all return early, so the view can move
   * through a transition without being released.
   */
  public volatile boolean translating=false;
  /**
   * Set by stopPlay so that later stopPlay calls skip the release; resumePlay and
   * prepareForPlayback clear it.
   */
  public boolean stopping=false;


  public PlayerCoverView getPlayerControl() {
    return playerControl;
  }

  /**
   * Builds the full-size cover view inside the container, a default PlayerState, the PlayStarter
   * bound to this view and a network helper on the application context, then hooks window attach
   * and detach.
   */
  public SimpleVideoView(FrameLayout container, IVideoPlay.UIMode uimode) {
    this.container = container;
    uiMode = uimode;
    playerControl = new PlayerCoverView(container.getContext());
    playerControl.hidePlayButton();
    container.addView(playerControl.getRootLayout(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    // Field initializers leave config null, so a fresh PlayerState is created for every new view.
    if (config == null) {
      config = new PlayerState();
    }
    controller = new PlayStarter(this);
    networkUtil = new NetWorkUtil(container.getContext().getApplicationContext());
    container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View view) {
        TLog.loge(TAG, "onAttachedToWindow ," + SimpleVideoView.this.container.hashCode());
        if (translating) return;
        lastUrl = null;
        // The autoplay check is posted 10 ms later on the container's queue, so it runs after the
        // attach pass has finished rather than inside it.
        SimpleVideoView.this.container.postDelayed(new Runnable() {
          @Override
          public void run() {
            SimpleVideoView.autoPlayDeferred(SimpleVideoView.this);
          }
        }, 10);
      }

      @Override
      public void onViewDetachedFromWindow(View view) {
        TLog.loge(TAG, "onDetachedFromWindow ," + SimpleVideoView.this.container.hashCode());
        if (translating) return;
        onBufferingEnd();
        // clearCache is true here, so a detach also clears the FlagStore entry for this video's
        // id.
        releaseVideo(true);

      }
    });
  }

  public PlayerState getConfig() {
    return config;
  }

  /**
   * Fetches the player lazily and caches it in videoPlay; prepareForPlayback calls this so that
   * videoPlay is non-null before it is used.
   */
  public IVideoPlay getVideoPlay2() {
    if (videoPlay == null) {
      videoPlay = VideoPlayer.getInstance(container.getContext());
    }
    return videoPlay;
  }

  public MediaAspectRatio getAspectRatio() {
    return config.aspectRatio;
  }

  public void setCoverDrawable(Drawable drawable, boolean hasPlayed, boolean showPlayIcon) {
    playerControl.setCoverDrawable(drawable,hasPlayed);
    this.showPlayIcon=showPlayIcon;
    playerControl.hideTime();
  }

  /**
   * A null url clears config.error and returns. An empty but non-null url falls through like any
   * other and leaves config.error true at the end.
   */
  public void setCoverUrl(String url, boolean hasPlyed, boolean showPlayIcon) {
    TLog.loge(TAG, "setCoverImg " + container.hashCode());
    if(TextUtils.isEmpty(url)){
      config.error = false;
    }
    if (url == null) {
      return;
    }
    config.placeholder = null;
    config.source = url;
    config.ended = hasPlyed;
    playerControl.setCoverUrl(url,hasPlyed);

    this.showPlayIcon = showPlayIcon;
    // A tap on the pause control is forwarded to viewListener.bindView with the tapped view.
    playerControl.setPauseClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (viewListener != null) {
          viewListener.bindView(v);
        }
      }
    });
    // config.error records that a cover has been set; release only re-shows the cover immediately
    // when it is true.
    config.error = true;
  }

  /**
   * The drawable is stored as config.placeholder, so prepareForPlayback and restoreCover can
   * re-apply it; those methods prefer it over config.source. A null drawable clears config.error
   * and changes nothing else.
   */
  public void showCoverDrawable(Drawable drawable, boolean hasPlayed, boolean heShow) {
    TLog.loge(TAG, "setCoverImg " + container.hashCode());
    if(drawable == null){
      config.error= false;
      return;
    }
    config.placeholder = drawable;
    config.ended = hasPlayed;
    playerControl.setCoverDrawable(drawable,hasPlayed);
    this.showPlayIcon = heShow;
    playerControl.setPauseClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (viewListener != null) {
          viewListener.bindView(v);
        }
      }
    });
    config.error = true;
  }

  public boolean isShowPlayIcon() {
    return showPlayIcon;
  }

  public void setShowPlayIcon(boolean showPlayIcon) {
    this.showPlayIcon = showPlayIcon;
  }

  /**
   * Only digit strings are accepted, so "-5" or "1.5" are ignored. "90" becomes 90 seconds, which
   * is 90000 ms. A digit string beyond int range makes parseInt throw.
   */
  public void setStartPositionFromText(String time) {
    if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)) {
      return;
    }
    setStartPosition(Integer.parseInt(time));
  }
  /**
   * @param time start position in seconds
   */
  public void setStartPosition(int time) {
    // Stored in milliseconds, so 15 gives 15000. The time label is only updated and shown for a
    // positive value, so 0 leaves the cover unchanged.
    config.currentIndex = time * 1000;
    if (config.currentIndex > 0) {
      playerControl.setTime(config.currentIndex);
      playerControl.showTime();
    }
  }

  /**
   * When the controller refuses to start, the play icon is re-enabled so that the cover still
   * offers a way to start.
   */
  public boolean startPlay() {
    boolean success = controller.startPlay();
    if (!success) {
      setShowPlayIcon(true);
    }
    return success;
  }

  @Deprecated
  public boolean setVideoUrlAndPlay(String url) {
    // The url is kept in config.title, which the retry path, the tracking calls and tryAutoPlay
    // all read as the video address.
    config.title = url;
    return controller.startPlay();
  }

  /**
   * playUrl and playUrlWithOptions both end in playUrlInternal with realClick false; only the
   * retry in shouldInterceptBack passes true.
   */
  public boolean playUrl(String url, boolean force) {
    return playUrlWithOptions(url, force, true);
  }

  public boolean playUrlWithOptions(String url, boolean force, boolean autoPlay) {
    return playUrlInternal(url, force, autoPlay, false);
  }

  public void notifyPlaybackEnd() {
    if(playbackListener!=null)playbackListener.onPlaybackEnd();
  }

  public boolean playUrlInternal(String url, boolean force, boolean autoPlay, boolean realClick) {
    return controller.startPlayUrlChecked(url, force, autoPlay, realClick);
  }

  public void pausePlay() {
    pauseAndShowCover(true);
  }

  /**
   * Does nothing to the player unless it is bound here and is full screen or playing. With
   * showCover set, it marks the view paused and runs release to bring back the cover. lastUrl is
   * cleared in every case.
   */
  public void pauseAndShowCover(boolean showCover) {
    if (isPlaybackActive()) {
      videoPlay.resume();
      onBufferingEnd();
      if (showCover) {
        pausedFlag = true;
        release();
      }
      TLog.loge(TAG, "pausePlay " + showCover+","+container.hashCode());
    }
    lastUrl=null;
  }


  /**
   * True only when the player is attached to this container and is either in full screen or
   * playing.
   */
  public boolean isPlaybackActive(){
    return isBoundToContainer()&&(videoPlay.isFullScreen()||videoPlay.isPlaying());
  }

  /**
   * False when there is no player or another container currently holds it, which keeps this view
   * from controlling someone else's playback.
   */
  public boolean isBoundToContainer() {
    return videoPlay != null && container.equals(videoPlay.getContainer());
  }

  public boolean isPausing() {
    if (config.title != null && videoPlay != null) {
      TLog.loge(TAG, "isPausing " + config.title + "==" + videoPlay.getVideoUrl()+", "+container.hashCode());
      TLog.loge(TAG, "isPausing !getVideoPlay().isPlaying() " + !videoPlay.isFullScreen()+", "+container.hashCode());
      TLog.loge(TAG, "isPausing bPause " + pausedFlag+", "+container.hashCode());
      TLog.loge(TAG, "isPausing this.equals(getVideoPlay().getContainer()) " + container.equals(videoPlay.getContainer())+", "+container.hashCode());
    }

    // The log lines above only run when a title and a player are both present; the result does not
    // depend on them.
    return isBoundToContainer() && !videoPlay.isFullScreen() && pausedFlag;
  }

  /**
   * Ignored during a transition. The first call releases without clearing the FlagStore entry, and
   * later calls skip the release until stopping is cleared.
   */
  public void stopPlay() {
    if(translating)return;
    PlayerDiagnostics.logAndCommitEvent(TAG, getVideoId(),"#BIZKEY stopPlay :"+translating+",thisActivity:"+PlayerUtils.getActivityName(container.getContext())+","+container.hashCode(), true);
    if(!stopping) {
      releaseVideo(false);
    }
    // stopping is set after the release, so the onBufferingEnd call inside releaseVideo still sees
    // it false and does not re-enter stopPlay.
    stopping=true;
  }

  public boolean isCoverImgShown() {
    if (playerControl != null) {
      TLog.loge(TAG, "isCoverImgShown true "+container.hashCode());
      return playerControl.isCoverShowing();
    }
    return false;
  }

  public View getPlayerView() {
    return playerControl.getRootLayout();
  }

  public Drawable getCoverDrawable() {
    return config.placeholder;
  }

  /**
   * Only restores the cover UI and buffering state and notifies onCoverShown; it does not stop the
   * player.
   */
  @Override
  public void release(){
    if(playerControl!=null&&config.error){
      playerControl.showCoverImmediately();
    }
    lastUrl = null;
    onBufferingEnd();
    notifyCoverShown();
    TLog.loge(TAG, "showCoverImg "+container.hashCode());
  }

  /**
   * Hides the cover at once, while hidePlayerView animates it away. Both reset showPlayIcon and
   * notify onCoverHidden through hideCoverImg.
   */
  public void showPlayerView() {
    if (playerControl != null) {
      playerControl.hideCover();
    }
    hideCoverImg();
  }

  public void hidePlayerView() {
    if (playerControl != null) {
      playerControl.hideCoverAnimated();
    }
    hideCoverImg();
  }

  public void notifyCoverShown() {
    if(playbackListener!=null)playbackListener.onCoverShown();
  }

  public void hideCoverImg() {
    showPlayIcon = true;
    TLog.loge(TAG,"simpleVideoView onHideCoverImg bInitShowPlayIcon=true");
    if(playbackListener!=null)playbackListener.onCoverHidden();
  }

  /**
   * The mute state is kept in config.fullScreen, which prepareForPlayback passes to setMuted. A
   * player bound elsewhere is not touched and picks the value up at the next prepareForPlayback.
   */
  public void setMuted(boolean mute){
    config.fullScreen=mute;
    if (videoPlay != null) {
      if(isBoundToContainer())videoPlay.setMuted(mute);
    }
  }

  public void setVideoSize(int width, int height) {
    playerControl.setVideoSize(width, height);
  }

  /**
   * Unlike setMuted, the ratio goes to any held player without checking that it is bound here.
   */
  public void setAspectRatio(MediaAspectRatio ratio) {
    config.aspectRatio = ratio;
    playerControl.setAspectRatio(ratio);
    if(videoPlay!=null)videoPlay.setAspectRatio(ratio);
  }

  public void setClickListener(View.OnClickListener listener){
    clickListener=listener;
  }

  public void setPlayerClickListener(View.OnClickListener listener){
    playerControl.setCoverClickListener(listener);
  }

  /**
   * Runs when the first frame appears. It ends buffering, animates the cover away, records the
   * render time for tracking and schedules a preload keyed by the transition key.
   */
  @Override
  public void onPlayStateChanged(boolean bReady) {
    TLog.loge(TAG, "onVideoRenerdingStart,"+container.hashCode());
    PlayerDiagnostics.printLookerLog("\u5f00\u59cb\u663e\u793a", "视频," + container.hashCode(), config.title);
    onBufferingEnd();
    hidePlayerView();
    PlayerDiagnostics.renderTime = System.currentTimeMillis();
    PlayerTracker.reportStartToRender(getReporter(), config.title);
    PlayerPreloadManager.getInstance().preloadDelayed(getTransitionKey(), container.getContext());
  }

  /**
   * Error path: it reports the error together with the current network reachability, reports the
   * play time with the error flag true, and forwards what and extra to the listener.
   */
  @Override
  public void onProgressChanged(int what, int extra) {
    TLog.loge(TAG, "onMediaError:" + what + "," + extra+","+container.hashCode());
    onBufferingEnd();
    lastUrl = null;
    boolean reachable = videoPlay.getNetWorkUtil().isNetworkConnected();
    PlayerTracker.reportPlayError(config.title, getReporter(), reachable, "" + what, "" + extra, config.started);
    PlayerDiagnostics.realPlayEndTime = System.currentTimeMillis();
    PlayerTracker.reportPlayTime(config.title, getReporter(), true, videoPlay.getCurrentPosition());
    if(playbackListener!=null)playbackListener.onMediaError(what,extra);
  }

  /**
   * Hides the play buttons both on this view's cover and on the player's own control, so neither
   * shows while loading.
   */
  @Override
  public void onBufferingStart() {
    TLog.loge(TAG, "onVideoBufferingStart,"+container.hashCode());
    lastUrl = null;
    if (playerControl != null) {
      playerControl.hidePlayButton();
    }
    if (videoPlay != null && videoPlay.getPlayerControl() != null) {
      videoPlay.getPlayerControl().hidePlayButton();
    }
    buffering=true;
    if(playbackListener!=null)playbackListener.onBufferingStart();
  }

  /**
   * Called from many callbacks; repeated calls only repeat the logging and the listener
   * notification.
   */
  @Override
  public void onBufferingEnd() {
    TLog.loge(TAG, "onVideoBufferingEnd,"+container.hashCode());
    lastUrl = null;
    buffering=false;
    if(stopping&&isPlaybackActive()){
      TLog.loge(TAG, "onVideoBufferingEnd bStoping make stop,"+container.hashCode());
      stopPlay();
    }
    if(playbackListener!=null)playbackListener.onBufferingEnd();
  }

  @Override
  public void onPlayError(boolean isError, String what, String extra) {
    controller.onPick(isError, what, extra);
  }

  @Override
  public void onPlayStart() {
    TLog.loge(TAG, "onAudioRenderingStart,"+container.hashCode());
    onBufferingEnd();
  }

  /**
   * Clears pausedFlag, because playback has started again, and stamps the real start time.
   */
  @Override
  public void onPlayComplete() {
    TLog.loge(TAG, "onMediaStart,"+container.hashCode());
    PlayerDiagnostics.realPlayStartTime = System.currentTimeMillis();
    pausedFlag = false;
    onBufferingEnd();
    if(playbackListener!=null)playbackListener.onMediaStart();
  }

  /**
   * Shows the cover again and tells the state listener onDestroy.
   */
  @Override
  public void onPlayPaused() {
    TLog.loge(TAG, "onComplete,"+container.hashCode());
    release();
    if (stateListener != null) {
      stateListener.onDestroy();
    }
  }

  public void releaseVideoQuietly(){
    releaseVideo(false);
  }
  /**
   * Stops the player only when it is bound to this container, so releasing a view that has lost
   * the player leaves the other view's playback running.
   */
  public void releaseVideo(boolean clearCache) {
    PlayerDiagnostics.logAndCommitEvent(TAG, getVideoId(), "#BIZKEY release "+container.hashCode()+",thisActivity:"+PlayerUtils.getActivityName(container.getContext())+","+container.hashCode(), true);
    if(videoPlay!=null&&isBoundToContainer()){
      TLog.loge(TAG,"simpleVideoView releaseVideo bInitShowPlayIcon=true");
      videoPlay.resume();
      videoPlay.stop();
    }
    if (clearCache) {
      // The FlagStore key is the tracked vid, or, when that is empty, the file name extracted from
      // config.title.
      String vid = config.stateHelper.vid;
      if (TextUtils.isEmpty(vid)) vid = PlayerUtils.extractFileName(config.title);
      FlagStore.getInstance().clearFlag(vid);
    }

    pausedFlag = false;
    onBufferingEnd();
    release();
  }

  @Override
  public void onPlayPrepared() {
    TLog.loge(TAG, "onMediaPlay," +container.hashCode());
    PlayerDiagnostics.realPlayStartTime = System.currentTimeMillis();
    onBufferingEnd();
    lastUrl = null;
    // After a pause the cover is over the video, so it is removed here; pausedFlag itself stays
    // set until onPlayComplete.
    if (pausedFlag) {
      PlayerDiagnostics.printLookerLog("\u5f00\u59cb\u663e\u793a", "视频,"+container.hashCode(), config.title);
      hidePlayerView();
    }
    if(playbackListener!=null)playbackListener.onMediaPlay();
  }

  /**
   * pause true goes to stateListener.onPause. false is first reported through reportPause with
   * true and then goes to onResume.
   */
  @Override
  public void onControlsVisibilityChanged(boolean pause) {
    TLog.loge(TAG, "onClickPlayOrPaushIcon,"+container.hashCode());
    if (!pause) {
      PlayerTracker.reportPause(config.stateHelper, true);
    }
    if (stateListener != null) {
      if (pause) {
        stateListener.onPause();
      } else stateListener.onResume();
    }
  }

  /**
   * The flag is treated as the mute state: it is stored where setMuted keeps it, shown through
   * viewListener and saved with GlobalConfigManager.saveMute.
   */
  @Override
  public void onLoadingChanged(boolean isMultiWindow) {
    config.fullScreen = isMultiWindow;
    if (viewListener != null) viewListener.setVisible(isMultiWindow);
    GlobalConfigManager.saveMute(container.getContext(), isMultiWindow);
  }

  @Override
  public void onViewAttached(View view) {
    if (viewListener != null) {
      viewListener.bindView(view);
    }
  }

  @Override
  public void onViewDetached(View view) {
    if (clickListener != null) {
      // When no view is supplied, the container stands in as the clicked view.
      if (view == null) clickListener.onClick(container);
      else clickListener.onClick(view);
    }
  }


  /**
   * Retry: it enters the buffering state and replays config.title with realClick true, returning
   * whether the controller started it.
   */
  @Override
  public boolean shouldInterceptBack(boolean force) {
    TLog.loge(TAG, "onRetryPlay,"+container.hashCode());
    lastUrl = null;
    onBufferingStart();
    return playUrlInternal(config.title, force, true, true);
  }

  /**
   * Records a pause: it reports the play time with the error flag false and the pause event, then
   * sets pausedFlag so that isPausing can return true.
   */
  @Override
  public void onFullScreenChanged(boolean isFullScreen) {
    TLog.loge(TAG, "onMediaPause,"+container.hashCode());
    PlayerDiagnostics.realPlayEndTime = System.currentTimeMillis();
    PlayerTracker.reportPlayTime(config.title, getReporter(), false, videoPlay.getCurrentPosition());
    PlayerTracker.reportPause(config.stateHelper, false);
    pausedFlag = true;
    lastUrl = null;
  }

  @Override
  public void onSizeChanged(int width, int height,int rotate) {
    if(buffering)onBufferingEnd();
    if(playbackListener!=null)playbackListener.onSizeChanged(width,height,rotate);
  }

  /**
   * When the player mutes itself but the saved setting asks for sound, it unmutes and hides the
   * controls before the listener is told.
   */
  @Override
  public void onMuteChanged(boolean mute) {
    if(mute&&GlobalConfigManager.isFullScreenUnMute(container.getContext())) {
      if (videoPlay != null) {
        videoPlay.setMuted(false);
        videoPlay.setControlsVisible(false,false);
      }
    }
    if(playbackListener!=null)playbackListener.onMuteChanged(mute);
  }

  public IVideoPlay.UIMode getUiMode() {
    return uiMode;
  }

  /**
   * Static entry point used by the delayed attach runnable.
   */
  public static void autoPlayDeferred(SimpleVideoView video) {
     video.tryAutoPlay();
  }

  /**
   * Never starts new playback. It clears stopping, and only when the container is visible or a
   * transition is running does it reclaim a player already bound here by switching its UI mode. On
   * success the cover is removed and it returns true.
   */
  public boolean resumePlay() {
    lastUrl = null;
    stopping = false;
    if(!isUserVisible()&&!TransitionManager.getInstance().isTransitioning()){
      TLog.loge(TAG,"resumePlay isUserVisible false,"+container.hashCode());
    }else{
      TLog.loge(TAG,"resumePlay,"+container.hashCode()+",thisActivity:"+PlayerUtils.getActivityName(container.getContext()));
      if(videoPlay!=null&&isBoundToContainer()&&videoPlay.switchUIMode(getUiMode())){
        showPlayerView();
        return true;
      }
    }
    return false;
  }

  public MediaPlayCenter getMediaPlayCenter() {
    if (videoPlay != null) return videoPlay.getMediaPlayCenter();
    return null;
  }

  /**
   * The value becomes config.title, the address used for playback, and its file name becomes the
   * tracked vid before autoplay is tried.
   */
  public void setPageName(String pageName) {
    config.title = pageName;
    config.stateHelper.vid = PlayerUtils.extractFileName(pageName);
    tryAutoPlay();
  }

  public void setAutoPlay(boolean autoplay) {
    // config.paused holds the autoplay switch that tryAutoPlay checks.
    this.config.paused = autoplay;
    tryAutoPlay();
  }

  /**
   * Starts only when all four hold: the autoplay switch is on, a title is set, nothing is already
   * playing here, and config.coverUrl (set through setSourceTag) is non-empty.
   */
  private void tryAutoPlay() {
    if (this.config.paused && !TextUtils.isEmpty(config.title) && !isPlaybackActive() && !TextUtils.isEmpty(config.coverUrl)) {
      startPlay();
    }
  }

  @Deprecated
  public void setViewListener(PlayViewCallback listener) {
    this.viewListener = listener;
  }

  public void setStateListener(PlayerLifecycle stateViewListener) {
    this.stateListener = stateViewListener;
  }

  @Deprecated
  public void setUtPageValue(String pageValue) {
    if (config.stateHelper != null)
      config.stateHelper.bizCode = pageValue;
  }

  public void setUtInfo(VideoTrackParams stateHelper) {
    config.stateHelper = stateHelper;
  }

  /**
   * An empty string is logged but still parsed, and a new params object replaces the old one
   * either way.
   */
  public void setUtParams(String json) {
    if(TextUtils.isEmpty(json)){
      PlayerDiagnostics.logAndCommitEvent(TAG,"","setUtParams null",true);
    }
    VideoTrackParams track = new VideoTrackParams();
    track.fromJson(json);
    config.stateHelper= track;
  }

  @Override
  public VideoTrackParams getReporter() {
    return config.stateHelper;
  }

  @Override
  public boolean isLive() {
    return autoPlay;
  }

  public void setEnabled(boolean bEnabled) {
    autoPlay = bEnabled;
  }

  /**
   * The bizCode tracking value serves as the id in the diagnostics events sent by stopPlay and
   * releaseVideo.
   */
  @Override
  public String getVideoId() {
    return config.stateHelper.bizCode;

  }

  public String getUtPageName() {
    // Fills the vid lazily from the file name in config.title when it has not been set.
    if (TextUtils.isEmpty(config.stateHelper.vid)) {
      config.stateHelper.vid = PlayerUtils.extractFileName(config.title);
    }
    return config.stateHelper.vid;
  }

  public boolean isUserVisible() {
    if(PlayerUtils.isViewVisible(container))return true;
    TLog.loge(TAG,"isUserVisible false,"+ container.hashCode());
    return false;
  }

  public void setTrackingEnabled(boolean started) {
    config.started = started;
  }

  public void setSourceTag(String sourceTag) {
    // Stored in config.coverUrl rather than in the sourceTag field; tryAutoPlay needs it to be
    // non-empty.
    config.coverUrl = sourceTag;
  }

  public void setLoopEnabled(boolean b) {
    // Kept in config.loading and passed to the player's setAutoPlay in prepareForPlayback.
    config.loading = b;
  }

  public void startTranslation() {
    TLog.loge(TAG,"startTanslation ,"+container.hashCode());
    translating=true;
  }
  public void stopTranslation() {
    TLog.loge(TAG,"stopTranslation ,"+container.hashCode());
    translating=false;
  }
  /**
   * Copies config into a new PlayerState and shares the same player reference. Listeners, the
   * cover view and flags such as pausedFlag and stopping are not copied.
   */
  public void copyFrom(SimpleVideoView video) {
    this.config = new PlayerState();
    this.config.copyFrom(video.config);
    this.lastUrl = video.lastUrl;
    this.sourceTag = video.sourceTag;
    this.hasPendingPlay = video.hasPendingPlay;
    this.videoPlay = video.videoPlay;
  }

  /**
   * Order matters: make sure a player exists, attach it here, optionally re-show the saved cover
   * (a drawable before a url), push the mute and loop settings, register this view as the
   * listener, then clear stopping.
   */
  public void prepareForPlayback(boolean preShowCover) {
    if(videoPlay==null){
      getVideoPlay2();
    }
    videoPlay.attachContainer(container);
    if(preShowCover){
      if(config.placeholder!=null) {
        showCoverDrawable(config.placeholder, config.ended, showPlayIcon);
      }else if(!TextUtils.isEmpty(config.source)){
        setCoverUrl(config.source, config.ended, showPlayIcon);
      }
    }
    videoPlay.setMuted(config.fullScreen);
    videoPlay.setAutoPlay(config.loading);
    videoPlay.setPlayerListener(this);
    videoPlay.setDisplayType(container.hashCode());
    stopping=false;
    PlayerDiagnostics.realPlayStartTime = System.currentTimeMillis();
  }

  /**
   * On the drawable path showClose is passed as the has-played flag; the url path uses the stored
   * values instead.
   */
  public void restoreCover(boolean showClose,boolean show){
    if(config!=null&&config.placeholder!=null){
      showCoverDrawable(config.placeholder,showClose,show);
    }else if(!TextUtils.isEmpty(config.source)){
      setCoverUrl(config.source,config.ended,showPlayIcon);
    }
  }

  public void resumeVideo() {
    if(videoPlay!=null){
      videoPlay.recycle();
    }
  }
  
  public void setTransitionKey(String statusText) {
    config.statusText = statusText;
  }


  public String getTransitionKey() {
    return config.statusText;
  }

  public void setPlaybackListener(PlaybackListener listener) {
    this.playbackListener=listener;
  }

  /**
   * Both containers are cast to BaseVideoView, and the source is null when no player is held.
   * After a successful move, a feed view on mobile data turns on non-wifi autoplay. The click
   * parameters are reported whether or not the transition succeeded.
   */
  public boolean runTransition() {
    IVideoPlay iVideoPlay = videoPlay;
    BaseVideoView sourceView=null;
    if(iVideoPlay!=null) sourceView = (BaseVideoView) iVideoPlay.getContainer();
    BaseVideoView targetView = (BaseVideoView) container;
    boolean success = TransitionManager.getInstance().transitionToFullVideo(sourceView, targetView,transParams);
    if(success){
      if((container instanceof GroupFeedVideoView)||(container instanceof SingleFeedVideoView)){
        if(networkUtil.isNetworkConnected()&&!networkUtil.isWifiConnected()){
          GlobalConfigManager.setNotWifiAutoPlay(true,container.getContext());
        }
      }
    }
    PlayerTracker.reportClickParams(transParams);
    return success;
  }

  public void setTransParams(TransParams transParams) {
    this.transParams=transParams;
  }
}
