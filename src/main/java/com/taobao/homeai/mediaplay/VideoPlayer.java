/*
 * Keeps one process-wide video player bound through a weak reference to whichever activity last
 * asked for it, and rebuilds its MediaPlayCenter and overlay controllers when the activity or the
 * parent view changes. playVideo either builds a fresh center through initPlayer and inserts its
 * view at index 0 of the given parent, or reuses the existing one; it then either hands the URL to
 * the center's pick path or starts playback directly and moves a PlayStateMachine to the state the
 * UI mode selects. Callbacks from the center update the starting flag, notify the listener, save
 * per-activity positions in NestedIntStore and feed the progress watcher. The network, volume and
 * click helpers built in initGlobal all report back to this same instance, so they share its mode,
 * mute and completion flags. stop releases the center and drops every controller, so the
 * controller getters return null until playVideo builds a new center.
 */
package com.taobao.homeai.mediaplay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.taobao.homeai.mediaplay.adapter.VideoQueryAdapter;
import com.taobao.homeai.mediaplay.playercontrol.FourGHintController;
import com.taobao.homeai.mediaplay.playercontrol.MediaPlayFullController;
import com.taobao.homeai.mediaplay.playercontrol.MediaPlayNormalController;
import com.taobao.homeai.mediaplay.playercontrol.PlayerControlBar;
import com.taobao.homeai.mediaplay.utils.DoubleClickDetector;
import com.taobao.homeai.mediaplay.utils.NetWorkUtil;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.homeai.mediaplay.utils.PlayerTracker;
import com.taobao.homeai.mediaplay.utils.PlayerUtils;
import com.taobao.homeai.mediaplay.utils.VideoTrackParams;
import com.taobao.homeai.mediaplay.utils.VolumeChangeObserver;
import com.taobao.homeai.transition.TransitionManager;
import com.taobao.login4android.Login;
import com.taobao.media.MediaAdapteManager;
import com.taobao.mediaplay.MediaContext;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.tao.log.TLog;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.support.BasePlayState;
import app.support.FlagStore;
import app.support.FullPlayState;
import app.support.NestedIntStore;
import app.support.NetworkTipState;
import app.support.PausedPlayState;
import app.support.PlayStateMachine;
import app.support.PlayerErrorBlocker;
import app.support.ProxyUrlUtils;
import app.support.ReadyCheck;
import app.support.SimplePlayState;
import app.support.ValueParser;
import app.support.VideoProgressWatcher;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayer
        implements IVideoPlay, NetWorkUtil.NetworkStateListener, VolumeChangeObserver.VolumeChangeListener,
        DoubleClickDetector.ClickListener, com.taobao.mediaplay.c, com.taobao.mediaplay.player.c {

    /**
     * Null until initPlayer runs and again after releaseMediaCenter, which is why almost every
     * method checks it first.
     */
    private MediaPlayCenter mediaPlayCenter;
    /**
     * Remembered URL. It is the key for saved positions in NestedIntStore, and its file name is
     * cleared from FlagStore when playVideo replaces it.
     */
    private String videoUrl;
    /**
     * Last mute request. playVideo reapplies it on each direct start, and a change of activity
     * resets it to false.
     */
    private boolean muted = false;
    /**
     * Held weakly so this singleton does not keep a finished activity reachable; callers must
     * handle get() returning null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Run by onSingleClick before the listener is told; it is dropped whenever the player is
     * rebound to another activity.
     */
    private ReadyCheck rootViewClickListener;
    private PlayerControlBar feedController;
    private FourGHintController overlayController;
    private NetWorkUtil netWorkUtil;
    /**
     * Click detector whose listener is this player; bindRootViewClick forwards root view clicks to
     * it.
     */
    private DoubleClickDetector sensorHelper;
    private VolumeChangeObserver volumeObserver;
    private PlayStateMachine stateMachine;
    /**
     * Chooses the state in updateControllerState, and decides whether positions are saved, errors
     * shown and volume changes handled.
     */
    private IVideoPlay.UIMode uiMode;
    /**
     * Set by restartPlay and cleared at the end of the direct-start branch of playVideo. While it
     * is set, playVideo does not reset the controllers or report a real play.
     */
    private boolean restarting = false;
    /**
     * Mute flag captured by restartPlay; the restarted playback reapplies it instead of the
     * current one.
     */
    private boolean mutedBeforeRestart = false;
    /**
     * Set through setDisplayType and only appended to log lines.
     */
    private int instanceId;
    /**
     * Set by onMediaComplete and cleared by a direct start or a change of activity;
     * onNetworkStateChanged reads it through isFinished to avoid restarting a finished video.
     */
    private boolean completed = false;
    private MediaPlayNormalController normalController;
    private MediaPlayFullController fullController;
    private PlayerCallback playListener;
    /**
     * True when the URL is an absolute path starting with "/"; initPlayer uses it to choose the
     * local business id.
     */
    private boolean localSource = false;
    /**
     * Ensures onPlayStateChanged(true) is sent once per start, whether it comes from rendering
     * start or from the first progress past a restored position.
     */
    private boolean renderingStarted = false;

    /**
     * These static readers are used by the anonymous ReadyCheck in bindRootViewClick, so a click
     * reads the fields as they are at click time, not as they were when the listener was bound.
     */
    public static int readInstanceId(VideoPlayer player) {
        final int current = player.instanceId;
        return current;
    }

    public static IVideoPlay.UIMode readUiMode(VideoPlayer player) {
        final IVideoPlay.UIMode current = player.uiMode;
        return current;
    }

    public static PlayerCallback readPlayListener(VideoPlayer player) {
        final PlayerCallback current = player.playListener;
        return current;
    }

    public static DoubleClickDetector readSensorHelper(VideoPlayer player) {
        final DoubleClickDetector current = player.sensorHelper;
        return current;
    }

    /**
     * Lazily created by getInstance and then shared by every caller.
     */
    private static VideoPlayer instance;
    /**
     * Consulted first in onMediaError; when it blocks an error, no error state is shown and the
     * listener is not told.
     */
    private PlayerErrorBlocker errorHandler;
    /**
     * Set when initPlayer seeks to a saved position. Until progress passes that position,
     * rendering start does not notify the listener and positions are not saved.
     */
    private boolean resumeProgressPending = false;
    /**
     * Replaced on every initPlayer; started on a direct start and stopped on error, completion or
     * release.
     */
    private VideoProgressWatcher progressTracker;
    /**
     * Builds the process-wide helpers first, then checks the activity binding.
     */
    private VideoPlayer(Context context) {
        initGlobal(context);
        initActivity(context);
    }

    /**
     * The first call constructs the player; later calls keep the same instance and only rebind it
     * when the context resolves to a different activity.
     */
    public static IVideoPlay getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPlayer(context);
        } else {
            instance.initActivity(context);
        }
        return instance;
    }

    public Context getContext() {
        return activityRef != null ? activityRef.get() : null;
    }

    public MediaContext getMediaContext() {
        if (mediaPlayCenter == null) {
            return null;
        }
        return mediaPlayCenter.getMediaContext();
    }

    /**
     * Returns the rate-adaptation priority from the play context only when it is non-empty;
     * otherwise, or with no center, returns null.
     */
    @Override
    public String getRid() {
        if (mediaPlayCenter == null)
            return null;
        String priorityRid = getMediaContext().mMediaPlayContext.getRateAdaptePriority();
        if (!TextUtils.isEmpty(priorityRid)) {
            return priorityRid;
        }
        return null;
    }

    public FourGHintController getOverlayController() {
        return overlayController;
    }

    public PlayerControlBar getFeedController() {
        return feedController;
    }


    /**
     * Only locks the feed bar's controls; it does not rebuild the bar.
     */
    public void refreshFeedController() {
        if (feedController != null) {
            feedController.lockControls();
        }
    }

    public MediaPlayNormalController getNormalController() {
        return normalController;
    }

    public void hideNormalController() {
        if (normalController != null) {
            normalController.hideControllerView();
        }
    }

    /**
     * Only hides the 4G hint on the overlay; the media center is not released here.
     */
    @Override
    public void recycle() {
        if (overlayController != null) {
            overlayController.hideHint();
        }
    }

    /**
     * Shows the 4G hint on the overlay rather than hiding anything.
     */
    @Override
    public void dismissControls() {
        if (overlayController != null) {
            overlayController.show4GHint();
        }
    }

    @Override
    public MediaPlayFullController getFullController() {
        return fullController;
    }

    @Override
    public PlayerControlBar getControlView() {
        return feedController;
    }

    public IVideoPlay.UIMode getUiMode() {
        return uiMode;
    }

    /**
     * Prefers the top activity for the context and falls back to the context's own activity. The
     * network, click, proxy and error helpers are built only here, once for the whole process;
     * only the volume observer is rebuilt later when the activity changes.
     */
    private void initGlobal(Context context) {
        Activity activity = PlayerUtils.getActivityOrTop(context);
        if (activity == null) {
            activity = PlayerUtils.getActivity(context);
        }
        TLog.loge("iHomeVideo", "initGlobal,"
                + activity.getLocalClassName());
        activityRef = new WeakReference<>(activity);
        stateMachine = new PlayStateMachine(this);
        netWorkUtil = new NetWorkUtil(activity.getApplicationContext());
        netWorkUtil.setListener(this);
        sensorHelper = new DoubleClickDetector();
        sensorHelper.setListener(this);
        volumeObserver = new VolumeChangeObserver(activity);
        volumeObserver.register();
        volumeObserver.setListener(this);
        ProxyUrlUtils.init(activity.getApplicationContext());
        errorHandler = new PlayerErrorBlocker(this);
    }

    /**
     * Acts only when the context resolves to an activity other than the remembered one: it then
     * tears down the states, controllers and player and rebinds everything to the new activity. If
     * nothing is remembered, or the remembered activity was collected, it only logs a diagnostic
     * event.
     */
    private void initActivity(Context context) {
        Activity activity = PlayerUtils.getActivityOrTop(context);
        if (activity != null && activityRef != null && !activity.equals(activityRef.get())) {
            TLog.loge("iHomeVideo", "initActivity new,"
                    + activity.getLocalClassName());
            if (getActivity() != null) {
                // Saved positions are keyed by the activity's hash code, so the old activity's
                // positions are discarded here, even when the transition check below returns
                // early.
                NestedIntStore.getInstance().removeKey(getActivity().hashCode());
            }
            // While a page transition runs, the old binding and the player are kept and only the
            // saved positions above are gone.
            if (TransitionManager.getInstance().isTransitioning()) {
                TLog.loge("iHomeVideo",
                        "initActivity new translating," + activity.getLocalClassName());
                return;
            }
            activityRef = new WeakReference<>(activity);
            muted = false;
            completed = false;
            if (stateMachine != null) {
                stateMachine.releaseAll();
            }
            if (overlayController != null) {
                overlayController.release();
            }
            overlayController = null;
            feedController = null;
            if (normalController != null) {
                normalController.destroy();
            }
            normalController = null;
            if (fullController != null) {
                fullController.destroy();
            }
            fullController = null;
            if (mediaPlayCenter != null) {
                TLog.loge("iHomeVideo", "videoplayer init activity release,"
                        + instanceId);
                // stop releases the center with its listener cleared and nulls the controllers
                // again, leaving nothing from the old activity.
                stop();
            }
            if (volumeObserver != null) {
                volumeObserver.unregister();
            }
            // VolumeChangeObserver takes the activity in its constructor, so it is rebuilt rather
            // than reused for the new activity.
            volumeObserver = new VolumeChangeObserver(activity);
            volumeObserver.register();
            volumeObserver.setListener(this);
            rootViewClickListener = null;
            return;
        } else if (activityRef == null || activityRef.get() == null) {
            PlayerDiagnostics.logAndCommitEvent("iHomeVideo",
                    getPageName(), "init(Activity activity) exception", true);
            return;
        }
    }

    /**
     * Removes the view from its current parent, if any, so it can be added to a new container
     * without an existing-parent error.
     */
    private void detachView(View view) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }

    /**
     * Rebinds to the container's activity when a center exists and that activity differs from the
     * remembered one. Unlike initActivity it keeps the same MediaPlayCenter playing and only
     * rebuilds the overlays inside its controller container, then moves the media context to the
     * container's context. With no usable remembered activity it only logs a diagnostic event.
     */
    @Override
    public void attachContainer(ViewGroup container) {
        Activity activity = PlayerUtils.getActivityOrTop(container.getContext());
        if (activity != null && mediaPlayCenter != null && (activityRef == null || activityRef.get() == null
                || !activity.equals(activityRef.get()))) {
            TLog.loge("iHomeVideo", "resetBinding new," + activity.getLocalClassName());
            activityRef = new WeakReference<>(activity);
            muted = false;
            completed = false;
            localSource = false;
            rootViewClickListener = null;
            playListener = null;

            if (stateMachine != null) {
                stateMachine.releaseAll();
            }

            if (overlayController != null) {
                detachView(overlayController.getRootView());
                overlayController.release();
            }
            overlayController = null;

            if (feedController != null) {
                detachView(feedController.getView());
            }
            feedController = null;

            if (normalController != null) {
                detachView(normalController.getView());
                normalController.destroy();
            }
            normalController = null;

            if (fullController != null) {
                detachView(fullController.getView());
                fullController.destroy();
            }

            // Views are added in order overlay, feed bar, normal controller, so in the FrameLayout
            // each later one draws above the earlier ones; the full controller is created but not
            // added to this container.
            overlayController = new FourGHintController(getMediaContext());
            FrameLayout controllerView = (FrameLayout) mediaPlayCenter.getControllerContainer();
            controllerView.addView(overlayController.getRootView(),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER));
            overlayController.hidePlayButton();

            feedController = new PlayerControlBar(getMediaContext());
            controllerView.addView(feedController.getView(),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM));
            feedController.lockControls();

            normalController = new MediaPlayNormalController(getMediaContext());
            controllerView.addView(normalController.getView());
            normalController.hideControllerView();

            fullController = new MediaPlayFullController(getMediaContext());
            fullController.hideControllerView();

            // Returns the new controllers to their initial state before playback continues under
            // the new activity.
            feedController.reset();
            normalController.reInit();
            fullController.reInit();

            if (mediaPlayCenter != null) {
                mediaPlayCenter.getMediaContext().setContext(container.getContext());
            }

            // Registered again so the center's lifecycle callbacks keep reaching this player after
            // the rebinding.
            mediaPlayCenter.setMediaLifecycleListener(this);

            if (volumeObserver != null) {
                volumeObserver.unregister();
            }
            volumeObserver = new VolumeChangeObserver(activity);
            volumeObserver.register();
            volumeObserver.setListener(this);
            return;
        } else if (activityRef == null || activityRef.get() == null) {
            PlayerDiagnostics.logAndCommitEvent("iHomeVideo",
                    getPageName(), "init(Activity activity) exception", true);
            return;
        }
    }

    public Activity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * Builds a new MediaPlayCenter for the URL and its overlays, releasing any previous center
     * first. It returns without a center when no activity can be found, and playVideo checks for
     * exactly that case.
     */
    private void initPlayer(Context context, String videoUrl, boolean pooled) {
        TLog.loge("iHomeVideo", "initPlayer," + instanceId);
        // May stop and release the current player if the context now belongs to another activity.
        initActivity(context);
        Activity activity = PlayerUtils.getActivityOrTop(context);
        if (activity == null) {
            if (activityRef != null && activityRef.get() != null) {
                activity = activityRef.get();
            }
        }
        if (activity == null) {
            return;
        }
        if (mediaPlayCenter != null) {
            // The listener is kept, and pooled is passed through so a pooled call does not release
            // the listener's session or stop the progress watcher.
            releaseMediaCenter(false, pooled);
        }
        mediaPlayCenter = new MediaPlayCenter(activity);
        mediaPlayCenter.setNeedPlayControlView(false);
        mediaPlayCenter.hideController();

        mediaPlayCenter.setMediaType(MediaType.VIDEO);
        mediaPlayCenter.setConfigGroup(PlayerUtils.moduleName);
        mediaPlayCenter.setUserId(Login.getUserId());
        mediaPlayCenter.setMediaSource(PlayerUtils.bizName);
        if (localSource) {
            TLog.loge("iHomeVideo", "initPlayer setBusinessId VideoLocal,"
                    + instanceId);
            mediaPlayCenter.setBusinessId(PlayerUtils.localVideoType);
        } else {
            mediaPlayCenter.setBusinessId(PlayerUtils.videoType);
            TLog.loge("iHomeVideo", "initPlayer setBusinessId Video,"
                    + instanceId);
        }
        mediaPlayCenter.setBizCode(PlayerUtils.appName);
        // A non-empty bizCode from setBizCode overrides the default app name set just above.
        if (!TextUtils.isEmpty(bizCode)) {
            mediaPlayCenter.setBizCode(bizCode);
        }
        mediaPlayCenter.setScenarioType(PlayerUtils.retryLimit);

        mediaPlayCenter.getMediaContext().setVideoToken(videoUrl);
        mediaPlayCenter.setVideoLoop(looping);

        // Restores a saved position except in DOUBLE_FEED and SINGLE_FEED_FULL. For example, a
        // stored 12000 leads to seekTo(12000) before setup and marks the resume as pending; only a
        // stored value above zero counts, so the zero written by onMediaComplete starts from the
        // beginning.
        resumeProgressPending = false;
        if (uiMode != IVideoPlay.UIMode.DOUBLE_FEED && uiMode != IVideoPlay.UIMode.SINGLE_FEED_FULL && getActivity() != null) {
            int restored = NestedIntStore.getInstance()
                    .getValue(getActivity().hashCode(), videoUrl);
            if (restored > 0) {
                TLog.loge("iHomeVideo", "startPlay continue progress "
                        + restored + "," + instanceId);
                resumeProgressPending = true;
                mediaPlayCenter.seekTo(restored);
            }
        }

        // The lifecycle listener is registered only after setup.
        mediaPlayCenter.setup();
        mediaPlayCenter.setMediaLifecycleListener(this);
        // Old overlays are detached from their previous container before new ones are built for
        // this center's media context.
        if (overlayController != null) {
            detachView(overlayController.getRootView());
            overlayController.release();
        }
        overlayController = new FourGHintController(getMediaContext());
        FrameLayout controllerView = (FrameLayout) mediaPlayCenter.getControllerContainer();
        controllerView.addView(overlayController.getRootView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER));
        overlayController.hidePlayButton();
        overlayController.hideHint();
        if (feedController != null) {
            detachView(feedController.getView());
        }
        feedController = new PlayerControlBar(getMediaContext());
        controllerView.addView(feedController.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        feedController.lockControls();
        if (normalController != null) {
            detachView(normalController.getView());
            normalController.destroy();
        }
        normalController = new MediaPlayNormalController(getMediaContext());
        controllerView.addView(normalController.getView());
        normalController.hideControllerView();
        // The full controller is created without being added to the controller container.
        fullController = new MediaPlayFullController(getMediaContext());

        PlayerDiagnostics.initPlayerTime = System.currentTimeMillis();
        PlayerTracker.reportStartToInitPlayer(getReporter(), videoUrl);

        // A new watcher is made for each center; playVideo starts it on a direct start.
        progressTracker = new VideoProgressWatcher(this);
    }

    /**
     * Installs a root view click handler only when the session is live; otherwise clears it. In
     * DOUBLE_FEED, EMPTY_VIDEO and SINGLE_FEED_NO_CONTROL, with a listener present, a click is
     * reported as onViewDetached on the container; in other cases it goes to the click detector.
     * The handler returns false in every case.
     */
    private void bindRootViewClick() {
        VideoSession videoSession = getPlayerCallback();
        if (videoSession == null || !videoSession.isLive()) {
            mediaPlayCenter.setRootViewClickListener(null);
        } else {
            mediaPlayCenter.setRootViewClickListener(new ReadyCheck() {
                @Override
                public boolean isReady() {
                    TLog.loge("iHomeVideo", "VideoPlayer RootViewClick,"
                            + readInstanceId(VideoPlayer.this));
                    boolean shouldEmit = false;
                    if (readUiMode(VideoPlayer.this) == IVideoPlay.UIMode.DOUBLE_FEED
                            || readUiMode(VideoPlayer.this) == IVideoPlay.UIMode.EMPTY_VIDEO
                            || readUiMode(VideoPlayer.this) == IVideoPlay.UIMode.SINGLE_FEED_NO_CONTROL) {
                        shouldEmit = true;
                    }
                    if (shouldEmit && readPlayListener(VideoPlayer.this) != null) {
                        readPlayListener(VideoPlayer.this).onViewDetached(getContainer());
                    } else {
                        if (readSensorHelper(VideoPlayer.this) != null) {
                            readSensorHelper(VideoPlayer.this).dispatchClick(getContainer());
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The session's video id doubles as the page name in diagnostic events; an empty string is
     * returned when there is no session.
     */
    public String getPageName() {
        VideoSession videoSession = getPlayerCallback();
        return videoSession != null ? videoSession.getVideoId() : "";
    }

    @Override
    public void setDisplayType(int type) {
        instanceId = type;
    }

    public void setRootClickListener(ReadyCheck rootViewClickListener) {
        this.rootViewClickListener = rootViewClickListener;
    }

    @Override
    public void setPlayerListener(PlayerCallback playListener) {
        this.playListener = playListener;
    }

    @Override
    public PlayerCallback getPlayerListener() {
        return playListener;
    }

    public void seekTo(int position) {
        if (mediaPlayCenter != null) {
            mediaPlayCenter.seekTo(position);
        }
    }

    /**
     * The container is the parent of the center's view, or null when there is no center or it has
     * no view.
     */
    @Override
    public ViewGroup getContainer() {
        if (mediaPlayCenter != null && mediaPlayCenter.getView() != null) {
            return (ViewGroup) mediaPlayCenter.getView().getParent();
        }
        return null;
    }

    @Override
    public MediaPlayCenter getMediaPlayCenter() {
        return mediaPlayCenter;
    }

    public void notifyPlaybackState(boolean visible) {
        if (playListener != null) {
            playListener.onControlsVisibilityChanged(visible);
        }
    }

    /**
     * Reports the center's isPlaying result, or false without a center.
     */
    @Override
    public boolean isFullScreen() {
        if (mediaPlayCenter == null) {
            return false;
        }

        return mediaPlayCenter.isPlaying();
    }

    /**
     * Set only when playVideo adds the player view to a new parent or when switchUIMode starts a
     * player that is not playing. Pause, resume, stop and nearly every media callback clear it, so
     * it is true only between a start request and the next callback.
     */
    private boolean starting = false;

    @Override
    public boolean isPlaying() {
        return starting;
    }

    /**
     * Clears the starting flag only; the media center itself is not paused here.
     */
    @Override
    public void pause() {
        starting = false;
    }

    @Override
    public boolean isFinished() {
        return completed;
    }

    /**
     * Without a listener it does nothing and returns false. Otherwise it marks a restart, keeps
     * the mute state, pauses through resume, hides the play button and returns the listener's
     * shouldInterceptBack result. The next direct start in playVideo consumes the restart flag.
     */
    public boolean restartPlay(boolean appCall) {
        if (playListener != null) {
            restarting = true;
            mutedBeforeRestart = muted;
            resume();
            if (overlayController != null) {
                overlayController.hidePlayButton();
            }
            return playListener.shouldInterceptBack(appCall);
        }
        return false;
    }

    @Override
    public FourGHintController getPlayerControl() {
        return overlayController;
    }

    @Override
    public void setAspectRatio(MediaAspectRatio ratio) {
        if (mediaPlayCenter != null && ratio != null) {
            mediaPlayCenter.setMediaAspectRatio(ratio);
        }
    }

    /**
     * Changes state only while a center exists.
     */
    @Override
    public void dispatchState(BasePlayState state, PlayStateMachine.TransitionInfo factory) {
        if (mediaPlayCenter != null && stateMachine != null) {
            stateMachine.changeState(state, factory);
        }
    }

    /**
     * Toggles the requested orientation: portrait asks for landscape, any other orientation asks
     * for portrait. It needs a center and treats the context as an Activity.
     */
    @Override
    public void reset() {
        if (mediaPlayCenter != null && getMediaContext() != null) {
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((Activity) getContext())
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                ((Activity) getContext()).setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void setScreenType(MediaPlayScreenType screenType) {
        if (mediaPlayCenter != null && getMediaContext() != null) {
            mediaPlayCenter.toggleScreen(screenType);
        }
    }

    @Override
    public NetWorkUtil getNetWorkUtil() {
        return netWorkUtil;
    }

    @Override
    public VideoTrackParams getReporter() {
        VideoSession videoSession = getPlayerCallback();
        return videoSession != null ? videoSession.getReporter() : null;
    }

    /**
     * Only a listener that is a VideoSession counts; any other listener type gives null.
     */
    public VideoSession getPlayerCallback() {
        if (playListener != null && playListener instanceof VideoSession) {
            return (VideoSession) playListener;
        }
        return null;
    }

    /**
     * Returns false when no center can be built, or when a picked TBVideo URL yields no file name
     * for a video id; otherwise returns true. Either it hands the URL to the center's pick path,
     * or it starts playback directly and sets mute, controller state and network state.
     */
    @Override
    public boolean playVideo(String videoUrl, ViewGroup parent, boolean newInstance, boolean pooled) {
        // Stack traces are logged in debug builds only for new-instance requests.
        if (newInstance) {
            PlayerDiagnostics.logStackTraceIfDebuggable(getContext(),
                    "iHomeVideo", "startPlay");
        }
        // Serialises concurrent playVideo calls on this player.
        synchronized (this) {
            boolean isNew = false;
            ViewGroup old = null;

            // A fresh center is needed when the player is not in full screen and either a new
            // instance is requested or its view sits in another parent. In full screen the
            // existing center is kept even for a new instance.
            if (mediaPlayCenter != null) {
                old = (ViewGroup) mediaPlayCenter.getView().getParent();
                if (!isFullScreen2() && (newInstance || (old != null && !old.equals(parent)))) {
                    isNew = true;
                }
            }
            if (videoUrl.startsWith("/")) {
                localSource = true;
            } else {
                localSource = false;
            }
            // A center whose view has no parent is also rebuilt. Its view is inserted at index 0,
            // so it lies beneath the parent's other children.
            if (mediaPlayCenter == null || isNew || old == null) {
                initPlayer(parent.getContext(), videoUrl, pooled);
                // initPlayer leaves no center when it finds no activity.
                if (mediaPlayCenter == null) {
                    PlayerDiagnostics.logAndCommitEvent("VideoPlayer", getPageName(),
                            "startPlay initPlayer failed", true);
                    starting = false;
                    return false;
                }
                View playerView = mediaPlayCenter.getView();
                playerView.setTag("video");
                ViewGroup pp = (ViewGroup) playerView.getParent();
                if (!parent.equals(pp)) {
                    if (pp != null) {
                        pp.removeView(playerView);
                    }
                    parent.addView(playerView, 0);
                    starting = true;
                    TLog.loge("iHomeVideo", "bStarting:true "
                            + parent.getContext().toString() + "," + instanceId);
                }
                TLog.loge("iHomeVideo", "reset addView(player)," + instanceId);
            }

            // The remembered URL changes only for a new instance or a local file. When it changes,
            // the previous URL's file name is cleared from FlagStore.
            if ((newInstance || localSource) && !videoUrl.equals(this.videoUrl)) {
                if (!TextUtils.isEmpty(this.videoUrl)) {
                    FlagStore.getInstance()
                            .clearFlag(PlayerUtils.extractFileName(this.videoUrl));
                }
                this.videoUrl = videoUrl;
            }
            mediaPlayCenter.getView().setVisibility(View.VISIBLE);

            // During a restart the controllers keep their current state instead of being reset.
            if (feedController != null && !restarting) {
                feedController.reset();
            }

            if (normalController != null && !restarting) {
                normalController.reInit();
            }

            if (fullController != null && !restarting) {
                fullController.reInit();
            }

            // When the usePlayManager config (default "true") is on and a new instance is
            // requested, the center picks the URL itself: the video id is cleared and, for a
            // TBVideo source, derived from the URL's file name. This branch does not call start
            // and leaves the restart flag set.
            if (ValueParser.parseBoolean(MediaAdapteManager.mConfigAdapter.getConfig(mediaPlayCenter.getMediaContext().mMediaPlayContext.mConfigGroup,
                    "usePlayManager", "true")) && newInstance) {
                getMediaContext().mMediaPlayContext.mVideoId = "";
                getMediaContext().mMediaPlayContext.setVideoUrl(videoUrl);
                mediaPlayCenter.setLocalVideo(localSource);
                if (TextUtils.isEmpty(getMediaContext().mMediaPlayContext.mVideoId)
                        && "TBVideo".equals(getMediaContext().mMediaPlayContext.mVideoSource)) {
                    String fileName = PlayerUtils.extractFileName(videoUrl);
                    if (TextUtils.isEmpty(fileName)) {
                        PlayerDiagnostics.logAndCommitEvent("iHomeVideo", "",
                                "startPlay error:" + videoUrl + ", videoId is null", true);
                        starting = false;
                        return false;
                    }
                    getMediaContext().mMediaPlayContext.mVideoId = fileName;
                }
                mediaPlayCenter.setMediaUrlPickCallBack(this);
                mediaPlayCenter.getMediaContext().mMediaPlayContext.mTBVideoSourceAdapter = new VideoQueryAdapter(getMediaContext(),
                        getReporter());
                mediaPlayCenter.setMediaUrl(videoUrl);
            } else {
                // If the center already holds a different, non-empty URL, a new center is built
                // for this one.
                if (!videoUrl.equals(mediaPlayCenter.getMediaPlayUrl())
                        && !TextUtils.isEmpty(mediaPlayCenter.getMediaPlayUrl())) {
                    TLog.loge("iHomeVideo", "new url, reinit player:"
                            + videoUrl + "," + instanceId);
                    initPlayer(parent.getContext(), videoUrl, pooled);
                }
                // The context URL and source adapter are cleared so that setMediaUrlWithoutPick
                // plays the given URL directly.
                mediaPlayCenter.setup();
                renderingStarted = false;
                getMediaContext().mMediaPlayContext.setVideoUrl("");
                mediaPlayCenter.getMediaContext().mMediaPlayContext.mTBVideoSourceAdapter = null;
                mediaPlayCenter.setMediaUrlWithoutPick(videoUrl);
                mediaPlayCenter.start();
                // Only a start that is not a restart is reported, using the remembered URL.
                if (!restarting) {
                    PlayerTracker.reportRealPlay(getReporter(), this.videoUrl);
                }
                TLog.loge("iHomeVideo", "startPlay videoUrl:" + videoUrl + ","
                        + instanceId);
                progressTracker.start();
                stateMachine.clearStates();
                // A restart reapplies the mute state captured in restartPlay; a normal start
                // reapplies the current one.
                if (restarting) {
                    setMuted(mutedBeforeRestart);
                } else {
                    setMuted(muted);
                }

                // The root view is hidden only when restarting without a new instance; for
                // example, restartPlay followed by playVideo(url, parent, false, pooled) calls
                // updateControllerState(false).
                if (!(restarting && !newInstance)) {
                    updateControllerState(true);
                } else {
                    updateControllerState(false);
                }

                TLog.loge("iHomeVideo", "to state: SimplePlayState,"
                        + instanceId);
                // Offline starts show the network tip state, except in DOUBLE_FEED.
                if (!netWorkUtil.isNetworkConnected()
                        && uiMode != IVideoPlay.UIMode.DOUBLE_FEED) {
                    stateMachine.setState(NetworkTipState.getInstance());
                    TLog.loge("iHomeVideo", "to state: PlayErrorState,"
                            + instanceId);
                }
                restarting = false;
                completed = false;
            }
            return true;
        }
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Pauses the center and clears the starting flag; restartPlay relies on this pause.
     */
    @Override
    public void resume() {
        if (mediaPlayCenter != null) {
            mediaPlayCenter.pause();
        }
        starting = false;
        TLog.loge("iHomeVideo", "pausePlay," + instanceId);
    }

    /**
     * Releases with the listener cleared and no pooling, then drops every controller and state; a
     * later playVideo must build everything again.
     */
    @Override
    public void stop() {
        releaseMediaCenter(true, false);
        overlayController = null;
        feedController = null;
        normalController = null;
        fullController = null;

        starting = false;
        stateMachine.clearStates();
        stateMachine.releaseAll();

    }


    /**
     * When the center's view is attached, a non-pooled release also releases the session and stops
     * the watcher; the view is then removed, and the listener is cleared if asked. When the view
     * is detached, session and listener stay untouched.
     */
    private void releaseMediaCenter(boolean unsetListener, boolean pooled) {
        PlayerDiagnostics.logStackTraceIfDebuggable(getContext(),
                "iHomeVideo", "releaseMediaCenter");
        if (mediaPlayCenter != null) {

            ViewGroup pp = (ViewGroup) mediaPlayCenter.getView().getParent();
            if (pp != null) {
                if (!pooled) {
                    if (playListener != null && playListener instanceof VideoSession) {
                        ((VideoSession) playListener).release();
                    }
                    if (progressTracker != null) {
                        progressTracker.stop();
                    }
                }
                pp.removeView(mediaPlayCenter.getView());
                if (unsetListener) {
                    setPlayerListener(null);
                }
            }

            // Listeners are cleared before pause, release and destroy, so this player stops
            // receiving lifecycle and pick callbacks from a center it is discarding.
            mediaPlayCenter.setRootViewClickListener(null);
            mediaPlayCenter.setMediaLifecycleListener(null);
            mediaPlayCenter.setMediaUrlPickCallBack(null);

            mediaPlayCenter.pause();
            mediaPlayCenter.release();
            mediaPlayCenter.destroy();
            mediaPlayCenter = null;

            TLog.loge("iHomeVideo", "release," + instanceId);

        }

    }

    public View getControllerContainer() {
        if (mediaPlayCenter == null) {
            return null;
        }
        return mediaPlayCenter.getControllerContainer();
    }

    /**
     * Stores the flag, mutes the center and tells the current state through
     * onVisibilityChanged(muted).
     */
    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        if (mediaPlayCenter != null) {
            mediaPlayCenter.mute(muted);
        }
        if (stateMachine != null && stateMachine.getCurrentState() != null) {
            stateMachine.getCurrentState().onVisibilityChanged(muted);
        }
        TLog.loge("iHomeVideo", "setMute " + muted + "," + instanceId);
    }

    /**
     * Passes the mute flag to the listener's onLoadingChanged and reports it. A tracker exception
     * is caught and logged, so a reporting failure does not reach the caller.
     */
    @Override
    public void setControlsVisible(boolean mute, boolean showVolume) {
        if (playListener != null) {
            playListener.onLoadingChanged(mute);
        }
        try {
            PlayerTracker.reportMute(getReporter(), mute);
        } catch (Exception e) {
            PlayerDiagnostics.logAndCommitEvent("VideoPlayer", "UT",
                    "controllerMuteChange UT Exception:" + e.getMessage(), true);
        }
    }

    /**
     * Returns the center's getDuration result, or 0 without a center.
     */
    @Override
    public int getCurrentPosition() {
        if (mediaPlayCenter == null) {
            return 0;
        }
        return mediaPlayCenter.getDuration();
    }

    /**
     * Clears the video id's FlagStore flag, so a later switchUIMode is not blocked by it, then
     * rebinds the root click and notifies onPlayComplete. In DOUBLE_FEED it also lets the screen
     * turn off.
     */
    @Override
    public void onMediaStart() {
        starting = false;
        if (mediaPlayCenter.getMediaContext() != null && mediaPlayCenter.getMediaContext().mMediaPlayContext != null) {
            FlagStore.getInstance().clearFlag(mediaPlayCenter.getMediaContext().mMediaPlayContext.mVideoId);
        }

        bindRootViewClick();
        if (playListener != null) {
            playListener.onPlayComplete();
        }
        if (isFullScreen() && overlayController != null) {
            overlayController.hidePlayButton();
        }
        if (uiMode == UIMode.DOUBLE_FEED){
            clearKeepScreenOn();
        }
        TLog.loge("iHomeVideo", "onMediaStart playingOriginUrl videoUrl:"
                + getMediaContext().mMediaPlayContext.getVideoUrl() + ","
                + instanceId);

    }

    /**
     * Does nothing unless the context is an Activity.
     */
    public void clearKeepScreenOn(){
        Context contextT = getContext();

        if (contextT != null && contextT instanceof Activity){
            ((Activity)contextT).getWindow().clearFlags(WindowManager.LayoutParams
                    .FLAG_KEEP_SCREEN_ON);
            TLog.loge("iHomeVideo", "clearKeepScreenOn:"
                    + instanceId);
        }
    }

    /**
     * Forwards the flag to onFullScreenChanged and calls onDestroy on the current state.
     */
    @Override
    public void onMediaPause(boolean b) {
        starting = false;
        if (playListener != null) {
            playListener.onFullScreenChanged(b);
        }
        stateMachine.getCurrentState().onDestroy();
        TLog.loge("iHomeVideo", "onMediaPause:" + b + "," + instanceId);
    }

    /**
     * Notifies onPlayPrepared, rebinds the root click and clears the video id's FlagStore flag, as
     * onMediaStart does.
     */
    @Override
    public void onMediaPlay() {
        starting = false;
        TLog.loge("iHomeVideo", "onMediaPlay," + instanceId);
        bindRootViewClick();
        if (playListener != null) {
            playListener.onPlayPrepared();
        }
        if (isFullScreen() && overlayController != null) {
            overlayController.hidePlayButton();
        }
        if (mediaPlayCenter.getMediaContext() != null && mediaPlayCenter.getMediaContext().mMediaPlayContext != null) {
            FlagStore.getInstance().clearFlag(mediaPlayCenter.getMediaContext().mMediaPlayContext.mVideoId);
        }
    }

    @Override
    public void onMediaSeekTo(int i) {
        TLog.loge("iHomeVideo", "onMediaSeekToTo:" + i + ","
                + instanceId);
    }

    @Override
    public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
        TLog.loge("iHomeVideo", "onMediaPrepared," + instanceId);
    }

    /**
     * Stops the watcher and clears the starting flag. Errors the blocker accepts end here.
     * Otherwise the network tip state is shown, except in DOUBLE_FEED and SINGLE_FEED_NO_CONTROL,
     * with the first code as text, so codes (1, 2) give reason "1"; then the listener gets both
     * codes.
     */
    @Override
    public void onMediaError(IMediaPlayer iMediaPlayer, int i, int i1) {
        if (progressTracker != null) {
            progressTracker.stop();
        }
        TLog.loge("iHomeVideo", "onMediaError:" + i + "," + i1 + ","
                + instanceId);
        starting = false;
        if (errorHandler.shouldBlockError(i, i1)) {
            return;
        }
        if (uiMode != UIMode.DOUBLE_FEED && uiMode != UIMode.SINGLE_FEED_NO_CONTROL) {
            stateMachine
                    .changeState(NetworkTipState.getInstance(), PlayStateMachine.newTransition(false, i + ""));
        }
        if (playListener != null) {
            playListener.onProgressChanged(i, i1);
        }
    }

    /**
     * Only rendering start and audio rendering start reach the listener; buffering events are only
     * logged.
     */
    @Override
    public void onMediaInfo(IMediaPlayer iMediaPlayer, long what, long info,
                            long arg3, Object arg4) {
        starting = false;

        TLog.loge("iHomeVideo", "onMediaInfo:" + what + "," + info
                + "," + arg3 + "," + arg4 + "," + instanceId);
        switch ((int) what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                TLog.loge("iHomeVideo",
                        "MEDIA_INFO_VIDEO_RENDERING_START," + instanceId);
                // While a restored position is pending, rendering start is not reported;
                // onMediaProgressChanged reports it once playback passes that position.
                if (playListener != null && !resumeProgressPending) {
                    renderingStarted = true;
                    playListener.onPlayStateChanged(true);
                }
                if (isFullScreen() && overlayController != null) {
                    overlayController.hidePlayButton();
                }
                break;

            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                TLog.loge("iHomeVideo", "MEDIA_INFO_BUFFERING_START,"
                        + instanceId);
                break;

            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                TLog.loge("iHomeVideo", "MEDIA_INFO_BUFFERING_END,"
                        + instanceId);
                break;

            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                TLog.loge("iHomeVideo",
                        "MEDIA_INFO_AUDIO_RENDERING_START," + instanceId);
                if (playListener != null) {
                    playListener.onPlayStart();
                }
                break;
        }
    }

    /**
     * Marks the video finished and notifies onPlayPaused. Outside DOUBLE_FEED it writes a saved
     * position of 0, so the next initPlayer starts from the beginning, and it stops the watcher.
     */
    @Override
    public void onMediaComplete() {
        starting = false;
        TLog.loge("iHomeVideo", "onMediaComplete," + instanceId);
        completed = true;
        if (playListener != null) {
            playListener.onPlayPaused();
        }
        if (uiMode != IVideoPlay.UIMode.DOUBLE_FEED && getActivity() != null) {
            NestedIntStore.getInstance()
                    .setValue(getActivity().hashCode(), videoUrl, 0);
            if (progressTracker != null) {
                progressTracker.stop();
            }
        }
    }

    /**
     * The three full-screen types count as full screen; NORMAL, REVERSE_PORTRAIT_SCREEN and any
     * other type do not. Both bars are pinned to the bottom, the listener's onMuteChanged is told
     * the result, and the state becomes simple play in full screen or is chosen by UI mode
     * otherwise.
     */
    @Override
    public void onMediaScreenChanged(MediaPlayScreenType screenType) {
        TLog.loge("iHomeVideo", "onMediaScreenChanged:" + screenType
                + "," + instanceId);
        if (getContext() != null && getMediaContext() != null) {
            boolean isfullScreen = false;
            if (screenType == MediaPlayScreenType.PORTRAIT_FULL_SCREEN
                    || screenType == MediaPlayScreenType.LANDSCAPE_FULL_SCREEN
                    || screenType == MediaPlayScreenType.REVERSE_LANDSCAPE_FULL_SCREEN) {
                isfullScreen = true;
            } else if (screenType == MediaPlayScreenType.NORMAL
                    || screenType == MediaPlayScreenType.REVERSE_PORTRAIT_SCREEN) {
                isfullScreen = false;
            }
            if (feedController != null && normalController != null) {
                FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) feedController.getView().getLayoutParams();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) normalController.getView().getLayoutParams();

                // Width -1 and heights -1 or -2 are MATCH_PARENT and WRAP_CONTENT; gravity 81 is
                // Gravity.BOTTOM (80) plus CENTER_HORIZONTAL (1).
                layoutParam.bottomMargin = 0;
                layoutParam.width = -1;
                layoutParam.height = -2;
                layoutParam.gravity = 81;
                layoutParams.bottomMargin = 0;
                layoutParams.width = -1;
                layoutParams.height = -1;
                layoutParams.gravity = 81;
                feedController.getView().requestLayout();
                normalController.getView().requestLayout();
            }
            if (playListener != null) {
                playListener.onMuteChanged(isfullScreen);
            }
            if (isfullScreen) {
                // Sound and volume icons are refreshed only on controllers that are visible.
                if (normalController != null && normalController.showing()) {
                    normalController.resetSound();
                }
                if (feedController != null && feedController.isBarVisible()) {
                    feedController.updateVolumeIcon();
                }
                stateMachine.changeState(SimplePlayState.getInstance(), PlayStateMachine.newTransition(false, null));
            } else {
                updateControllerState(true);
            }
        }
    }

    /**
     * Outside DOUBLE_FEED, each tick either checks a pending resume or saves the position for this
     * activity and URL. For example, with 12000 saved, a tick at 11800 does nothing, and a tick at
     * 12100 clears the pending flag and sends onPlayStateChanged(true) once; later ticks save
     * positions again. The listener gets every tick in every mode.
     */
    @Override
    public void onMediaProgressChanged(int currentPosition, int percent,
                                       int total) {
        starting = false;
        if (uiMode != IVideoPlay.UIMode.DOUBLE_FEED) {
            if (getActivity() != null) {
                if (resumeProgressPending) {
                    int savedPosition = NestedIntStore.getInstance()
                            .getValue(getActivity().hashCode(), videoUrl);
                    // renderingStarted blocks a second notification when rendering start already
                    // reported playback for this start.
                    if (currentPosition > savedPosition && !renderingStarted && playListener != null) {
                        renderingStarted = true;
                        resumeProgressPending = false;
                        playListener.onPlayStateChanged(true);
                    }
                } else {
                    NestedIntStore.getInstance()
                            .setValue(getActivity().hashCode(), videoUrl, currentPosition);
                }
            }
            if (progressTracker != null) {
                progressTracker.onProgress(currentPosition, percent, total);
            }
        }
        if (playListener != null) {
            playListener.onSizeChanged(currentPosition, percent, total);
        }
        String logMsg = "VideoPlayer onMediaProgressChanged currentPosition:"
                + currentPosition + ",total:" + total + ",bufferPercent:" + percent;
    }

    /**
     * The state machine sees every change. On Wi-Fi, when the center is not playing and the video
     * has not finished, restartPlay(true) pauses it and lets the listener decide how to restart.
     */
    @Override
    public void onNetworkStateChanged(NetWorkUtil.NETSTATE netstate) {
        stateMachine.dispatchNetworkState(netstate);
        if (NetWorkUtil.NETSTATE.NETWORK_WIFI == netstate && !isFullScreen() && !isFinished()) {
            restartPlay(true);
        }
    }

    /**
     * Unlike isFullScreen, this reads the screen type from the media context; playVideo uses it to
     * keep a full-screen player, and updateControllerState uses it to choose the full-play state.
     */
    public boolean isFullScreen2() {
        if (getMediaContext() == null)
            return false;
        MediaPlayScreenType screenType = getMediaContext().screenType();
        return (screenType == MediaPlayScreenType.REVERSE_LANDSCAPE_FULL_SCREEN
                || screenType == MediaPlayScreenType.LANDSCAPE_FULL_SCREEN
                || screenType == MediaPlayScreenType.PORTRAIT_FULL_SCREEN);
    }

    /**
     * Runs the root click handler, ignoring its result, then reports the view to the listener's
     * onViewDetached.
     */
    @Override
    public void onSingleClick(View v) {
        if (rootViewClickListener != null) {
            rootViewClickListener.isReady();
        }
        if (playListener != null) {
            playListener.onViewDetached(v);
        }
    }

    @Override
    public void onDoubleClick(View v) {
        if (playListener != null) {
            playListener.onViewAttached(v);
        }
    }

    public boolean isLocalSource() {
        return localSource;
    }

    /**
     * Applied by initPlayer to each new center and by setAutoPlay to the current one.
     */
    private boolean looping = false;
    private String bizCode;
    private Map<String, String> extraParams;

    /**
     * Used by the next player built; the current one takes it at once.
     */
    @Override
    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
        // An empty code leaves the current center's bizCode unchanged.
        if (mediaPlayCenter != null && !TextUtils.isEmpty(bizCode)) {
            mediaPlayCenter.setBizCode(bizCode);
        }
    }

    @Override
    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Stores the flag for later centers and applies it to the current one as its loop setting.
     */
    @Override
    public void setAutoPlay(boolean isLooping) {
        looping = isLooping;
        if (mediaPlayCenter != null) {
            mediaPlayCenter.setVideoLoop(isLooping);
        }
    }

    // Media URL pick callback registered through setMediaUrlPickCallBack.
    @Override
    public void a(boolean retry, String s) {
        // Clears the starting flag and forwards the retry flag, the message and the center's
        // current play URL to onPlayError.
        starting = false;
        if (playListener != null) {
            playListener.onPlayError(retry, s, mediaPlayCenter.getMediaPlayUrl());
        }
    }

    /**
     * Works only when the center already holds a URL. It applies a non-null mode, rebinds the root
     * click, marks starting if not playing and refreshes the state, then starts playback. If
     * FlagStore marks the video id, it logs and returns false after the state change without
     * starting.
     */
    @Override
    public boolean switchUIMode(IVideoPlay.UIMode mode) {
        if (mediaPlayCenter != null && !TextUtils.isEmpty(mediaPlayCenter.getMediaPlayUrl())) {
            TLog.loge("iHomeVideo", "resumePlay," + instanceId);
            PlayerDiagnostics.logStackTraceIfDebuggable(getContext(),
                    "iHomeVideo", "resumePlay");
            if (mode != null) {
                uiMode = mode;
            }
            bindRootViewClick();
            if (!mediaPlayCenter.isPlaying()) {
                starting = true;
            }
            updateControllerState(true);
            if (mediaPlayCenter.getMediaContext() == null || mediaPlayCenter.getMediaContext().mMediaPlayContext == null
                    || !FlagStore.getInstance().isFlagSet(mediaPlayCenter.getMediaContext().mMediaPlayContext.mVideoId)) {
                mediaPlayCenter.start();
            } else {
                PlayerDiagnostics.logAndCommitEvent("VideoPlayer", getPageName(),
                        "resumePlay abort. userPaused:" + mediaPlayCenter.getMediaContext().mMediaPlayContext.mVideoId, true);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setUIMode(IVideoPlay.UIMode mode) {
        uiMode = mode;
    }

    /**
     * DOUBLE_FEED and EMPTY_VIDEO map to paused play, SINGLE_FEED_FULL outside full screen maps to
     * full play, and every other mode, including null, maps to simple play. The transition carries
     * the root visibility and the restart flag.
     */
    private void updateControllerState(boolean rootVisible) {
        PlayStateMachine.TransitionInfo factory = PlayStateMachine.newTransition(rootVisible, restarting);
        if (IVideoPlay.UIMode.DOUBLE_FEED == uiMode
                || IVideoPlay.UIMode.EMPTY_VIDEO == uiMode) {
            stateMachine.changeState(PausedPlayState.getInstance(), factory);

        } else if (IVideoPlay.UIMode.SINGLE_FEED_FULL == uiMode
                && !isFullScreen2()) {
            stateMachine.changeState(FullPlayState.getInstance(), factory);
        } else {
            stateMachine.changeState(SimplePlayState.getInstance(), factory);
        }
    }

    /**
     * Replaces only the remembered URL; the center and saved positions are untouched.
     */
    @Override
    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    /**
     * Outside DOUBLE_FEED and SINGLE_FEED_NO_CONTROL, and only while the center plays, system
     * volume drives mute. For example, volume 0 while audible mutes and reports
     * onLoadingChanged(true), and volume above 0 while muted unmutes. The current state is
     * re-entered so its UI matches; any other combination changes nothing.
     */
    @Override
    public void onVolumeChanged(int systemVolume) {
        if (uiMode != IVideoPlay.UIMode.DOUBLE_FEED) {
            if (isFullScreen() && uiMode != IVideoPlay.UIMode.SINGLE_FEED_NO_CONTROL) {
                TLog.loge("iHomeVideo", "onVolumeChanged systemVolume,"
                        + systemVolume);
                if (systemVolume == 0 && !muted) {
                    setMuted(true);
                    setControlsVisible(true, true);
                    if (stateMachine.getCurrentState() != null) {
                        stateMachine.getCurrentState().enter(stateMachine);
                    }
                } else if (systemVolume > 0 && muted) {
                    setMuted(false);
                    setControlsVisible(false, true);
                    if (stateMachine.getCurrentState() != null) {
                        stateMachine.getCurrentState().enter(stateMachine);
                    }
                }
            }
        }
    }
}
