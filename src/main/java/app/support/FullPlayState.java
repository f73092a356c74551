/*
 * A single shared play state that, while active, binds the overlay controller, the feed control
 * bar and the root click listener to itself and reports seeks and full-screen changes to the
 * tracker. onEnter stores the state machine and its player, and later callbacks such as
 * setCurrentPosition, setControlsVisible and the screen-type reports use that stored player
 * without a null check, so they rely on onEnter having stored a non-null player. onExit detaches
 * the listeners and drops the overlay reference. release destroys the controllers and clears the
 * singleton, so the next getInstance builds a fresh state. The switchingScreen flag is passed to
 * each screen-type report and reset to false afterwards, and also on enter and exit.
 */
package app.support;

import android.util.Log;
import android.view.View;

import com.taobao.homeai.mediaplay.VideoPlayer;
import com.taobao.homeai.mediaplay.playercontrol.FourGHintController;
import com.taobao.homeai.mediaplay.playercontrol.MediaPlayFullController;
import com.taobao.homeai.mediaplay.playercontrol.PlayerControlBar;
import com.taobao.homeai.mediaplay.playercontrol.PlayerControlCallback;
import com.taobao.homeai.mediaplay.utils.NetWorkUtil;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.homeai.mediaplay.utils.PlayerTracker;
import com.taobao.homeai.transition.TransitionManager;
import com.taobao.mediaplay.MediaPlayScreenType;

public class FullPlayState extends BasePlayState
        implements PlayerControlCallback, ReadyCheck {
    /**
     * Created lazily by getInstance and set back to null by release.
     */
    private static FullPlayState instance;

    private PlayStateMachine playerHost;
    /**
     * Stored by onEnter and read by every later callback; onExit reads the machine's player into a
     * local instead.
     */
    private VideoPlayer playerContext;

    private FourGHintController controlView;
    private PlayerControlBar mediaController;
    private MediaPlayFullController fullController;

    private boolean switchingScreen = false;

    public static FullPlayState getInstance() {
        if (instance == null) {
            instance = new FullPlayState();
        }
        return instance;
    }

    private FullPlayState() {
    }

    @Override
    public void onEnter(PlayStateMachine playCtrl) {
        playerHost = playCtrl;
        playerContext = playCtrl.getPlayer();
        // Reset on entry so a value left from an earlier stay in this state never reaches the
        // first screen-type report.
        switchingScreen = false;

        // Without a player or context nothing is bound; controller fields set on an earlier entry
        // keep their old values.
        if (playerContext == null || playerContext.getContext() == null) {
            return;
        }
        controlView = playerContext.getOverlayController();
        if (controlView == null) {
            return;
        }
        // Fetched here only so that release can destroy it.
        fullController = playerContext.getFullController();


        // An overlay tap refreshes the icons and then passes the current full-screen flag to the
        // player; a failure in that call is logged and committed instead of being thrown out of
        // the click handler.
        controlView.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateControls();
                try {
                    if (playerContext != null) {
                        playerContext.notifyPlaybackState(playerContext.isFullScreen());
                    }
                } catch (Exception e) {
                    PlayerDiagnostics.logAndCommitEvent("ControlPlayState", "UT", "onClick UT Exception:" + e.getMessage(), true);
                }
            }
        });

        mediaController = playerContext.getFeedController();

        if (mediaController == null) {
            Log.e("iHomeVideo", "mMediaPlayerController null");
            return;
        }
        if (playerContext.getContainer() == null) {
            Log.e("iHomeVideo", "videoPlayerContainer null");
            return;
        }
        mediaController.setListener(this);
        mediaController.reset();
        mediaController.hideTimeAndIcon();
        // While a transition runs, the bar is left locked and is not raised; it is unlocked and
        // brought above sibling views only when no transition is active.
        if (!TransitionManager.getInstance().isTransitioning()) {
            mediaController.unlockControls();
            mediaController.getView().bringToFront();
        }

        // Reached only when all of the earlier checks passed, so an early return leaves the root
        // click listener unchanged.
        playerContext.setRootClickListener(this);
    }

    /**
     * In full screen the play button is hidden and the pause icon is shown; otherwise the play
     * icon and button are shown. It does nothing during a transition or once onExit has cleared
     * controlView.
     */
    private void updateControls() {
        if (controlView == null || TransitionManager.getInstance().isTransitioning()) {
            return;
        }
        if (playerContext.isFullScreen()) {
            controlView.hidePlayButton();
            controlView.setPauseIcon();
        } else {
            controlView.setPlayIcon();
            controlView.showPlayButton();
        }
    }

    @Override
    public void onNetworkChanged(PlayStateMachine playCtrl, NetWorkUtil.NETSTATE netstate) {
        if (controlView == null) {
            return;
        }
        // Mobile data shows the 4G hint; Wi-Fi hides it and clears the dismissed flag; any other
        // state changes nothing.
        if (netstate == NetWorkUtil.NETSTATE.NETWORK_MOBILE) {
            controlView.show4GHint();
        } else if (netstate == NetWorkUtil.NETSTATE.NETWORK_WIFI) {
            controlView.hideHint();
            GlobalConfigManager.setShow4GHintDismissed(false);
        }
    }

    @Override
    public void onExit(PlayStateMachine playCtrl) {
        // This local shadows the field, so the check uses the machine's current player rather than
        // the one stored on entry.
        VideoPlayer playerContext = playCtrl.getPlayer();
        if (playerContext == null || playerContext.getContext() == null) {
            return;
        }
        if (controlView != null) {
            controlView.hideHint();
            controlView.hidePlayButton();
            controlView.setClickListener(null);
            controlView = null;
        }
        // The bar is locked only if it is currently visible, while its listener is detached in
        // every case.
        if (mediaController != null && mediaController.isBarVisible()) {
            mediaController.lockControls();
        }
        if (mediaController != null) {
            mediaController.setListener(null);
        }

        switchingScreen = false;
    }

    /**
     * Destroys the overlay and full-screen controllers, drops the bar reference and clears the
     * singleton; unlike onExit, it does not need the player.
     */
    public void release(PlayStateMachine playCtrl) {
        if (controlView != null) {
            controlView.release();
            controlView = null;
        }
        if (mediaController != null) {
            mediaController = null;
        }
        if (fullController != null) {
            fullController.destroy();
            fullController = null;
        }
        FullPlayState.instance = null;
    }

    /**
     * Triggers the overlay's play-button click and always returns false, even when the click runs;
     * an exception from it is logged and committed.
     */
    @Override
    public boolean isReady() {
        try {
            if (controlView != null) {
                controlView.onPlayButtonClick(null);
            }
        } catch (Exception e) {
            PlayerDiagnostics.logAndCommitEvent("FullPlayPageState", "UT", "UT Exception:" + e.getMessage(), true);
        }
        return false;
    }

    /**
     * After seeking, a player that is not in full screen is switched to another UI mode and the
     * icons are refreshed; the progress report then runs, and a failure in it is only logged.
     */
    @Override
    public void setCurrentPosition(int progress) {
        playerContext.seekTo(progress);
        //更新progress过程中，自动刷新UI
        if (!playerContext.isFullScreen()) {
            playerContext.switchUIMode(null);
            updateControls();
        }
        try {
            PlayerTracker.reportProgress(playerContext.getReporter());
        } catch (Exception e) {
            PlayerDiagnostics.logAndCommitEvent("FullPlayPageState", "UT", "seekTo UT Exception:" + e.getMessage(), true);
        }

    }

    @Override
    public void setControlsVisible(boolean undockMode) {
        // The same flag drives both the mute and the control visibility, so the player is muted
        // exactly when its controls are set visible with that value.
        playerContext.setMuted(undockMode);
        playerContext.setControlsVisible(undockMode, true);
    }

    @Override
    public void onScreenTypeChanged(MediaPlayScreenType newScreenType) {
        try {
            // The last argument is true only for PORTRAIT_FULL_SCREEN, so any other screen type is
            // reported as false.
            PlayerTracker.reportFullScreen(playerContext.getReporter(), switchingScreen, newScreenType == MediaPlayScreenType.PORTRAIT_FULL_SCREEN);
            PlayerTracker.reportFullScreenPlayer(playerContext.getReporter());
        } catch (Exception e) {
            PlayerDiagnostics.logAndCommitEvent("FullPlayPageState", "UT", "onVideoFullScreen UT Exception:" + e.getMessage(), true);
        }
        // Reset after every report, even one that threw, so each flag value is used for one report
        // at most.
        switchingScreen = false;
    }

    @Override
    public void setScreenType(MediaPlayScreenType newScreenType) {
        try {
            // Uses the same portrait test and the same flag reset as onScreenTypeChanged, but
            // reports through the exit call instead.
            PlayerTracker.reportExitFullScreen(playerContext.getReporter(), switchingScreen, newScreenType == MediaPlayScreenType.PORTRAIT_FULL_SCREEN);
        } catch (Exception e) {
            PlayerDiagnostics.logAndCommitEvent("FullPlayPageState", "UT", "onVideoFullScreen UT Exception:" + e.getMessage(), true);
        }
        switchingScreen = false;
    }

    /**
     * The full-screen controller takes no size change, so the size is not forwarded.
     */
    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight, int videoAngle) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the base cleanup first and then refreshes the icons, which does nothing if onExit
        // has already cleared controlView.
        updateControls();
    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onPause() {

    }
}
