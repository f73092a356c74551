/*
 * Player state that shows the full control layer over the video and falls back to SimplePlayState
 * after about four seconds with no user activity. onEnter caches the machine, player, overlay and
 * normal controller, registers itself as their listener, and arms Handler message 1. Each tap,
 * play, seek or volume action restamps lastActiveTime through postHideDelay. handleMessage
 * compares the elapsed time with 4000 ms and either switches state or checks again 2000 ms later.
 * The exited flag makes messages that arrive after onExit do nothing. One shared instance is
 * created lazily by getInstance and dropped by release.
 */
package app.support;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.mediaplay.IVideoPlay;
import com.taobao.homeai.mediaplay.VideoPlayer;
import com.taobao.homeai.mediaplay.playercontrol.FourGHintController;
import com.taobao.homeai.mediaplay.playercontrol.MediaPlayNormalController;
import com.taobao.homeai.mediaplay.playercontrol.PlayerControlCallback;
import com.taobao.homeai.mediaplay.utils.NetWorkUtil;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.homeai.mediaplay.utils.PlayerTracker;
import com.taobao.mediaplay.MediaPlayScreenType;

// 有遮罩控制层的状态
public class ControlPlayState extends BasePlayState implements android.os.Handler.Callback, PlayerControlCallback, ReadyCheck {
    public static transient volatile IpChange $ipChange;

    /**
     * Set by onExit and cleared by onEnter. While it is true, handleMessage ignores pending hide
     * checks.
     */
    private boolean exited = false;

    private VideoPlayer player;

    private FourGHintController controlView;
    private MediaPlayNormalController controller;

    /**
     * Wall-clock time of the last user activity, in ms. A value of 0 makes the next hide check
     * find at least 4000 ms elapsed, so the state switches at once.
     */
    private long lastActiveTime;
    /**
     * Created again on each onEnter with this object as its Callback, so message 1 ends up in
     * handleMessage. It is null until the first onEnter, which is why postHideDelay, onPause and
     * onExit check it.
     */
    public Handler handler;

    /**
     * Shared instance. release sets it to null, so the next getInstance builds a new object.
     */
    private static ControlPlayState instance;
    /**
     * Set when play is pressed in onPlay and passed to the full-screen trackers. Cleared after one
     * screen-type report, and also on enter and on exit.
     */
    private boolean fullScreenPending = false;

    private PlayStateMachine stateContext;

    /**
     * Static bridge so the anonymous click listener can call the private updateControlState.
     */
    public static void refreshControls(ControlPlayState state) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ltb/cze;)V", new Object[]{state});
            return;
        }
        state.updateControlState();
    }

    /**
     * Static bridge so the click listener can restart the private hide timer.
     */
    public static void scheduleHide(ControlPlayState state, int delay) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ltb/cze;I)V", new Object[]{state, new Integer(delay)});
            return;
        }
        state.postHideDelay(delay);
    }

    /**
     * Returns the cached player field. It is null before the first onEnter and stays null if the
     * machine had no player.
     */
    public static VideoPlayer getPlayer(ControlPlayState state) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (VideoPlayer) ipChange.ipc$dispatch("b.(Ltb/cze;)Lcom/taobao/homeai/mediaplay/c;", new Object[]{state});
        }
        return state.player;
    }

    /**
     * Creates the shared instance on the first call, or again after release has cleared it.
     */
    public static ControlPlayState getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ControlPlayState) ipChange.ipc$dispatch("e.()Ltb/cze;", new Object[0]);
        }
        if (instance == null) {
            instance = new ControlPlayState();
        }
        return instance;
    }

    private ControlPlayState() {
    }


    @Override
    public void onEnter(PlayStateMachine stateMachine) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ltb/czj;)V", new Object[] { this, stateMachine });
            return;
        }
        // Every field is reset on entry because the same instance is reused across many enters and
        // exits.
        this.stateContext = stateMachine;
        this.exited = false;
        // Handler(Callback) binds to the Looper of the thread calling onEnter, so hide checks run
        // on that thread.
        this.handler = new Handler(this);
        this.player = stateMachine.getPlayer();
        this.fullScreenPending = false;

        // Without a player or a Context nothing is wired, so no hide timer runs.
        if (this.player != null && this.player.getContext() != null) {
            this.controlView = this.player.getOverlayController();
            // Returning here also skips the normal controller setup, the hide timer and the 4G
            // hint.
            if (this.controlView == null) {
                return;
            }
            // A tap on the overlay refreshes the play button, restarts the 4000 ms hide window and
            // sends the player its full-screen flag. Errors from that call are logged, not
            // rethrown.
            this.controlView.setClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] { this, view });
                        return;
                    }
                    ControlPlayState.refreshControls(ControlPlayState.this);
                    ControlPlayState.scheduleHide(ControlPlayState.this, 4000);
                    try {
                        if (ControlPlayState.getPlayer(ControlPlayState.this) != null) {
                            ControlPlayState.getPlayer(ControlPlayState.this).notifyPlaybackState(
                                                                ControlPlayState.getPlayer(ControlPlayState.this).isFullScreen());
                        }
                    } catch (Exception e) {
                        PlayerDiagnostics.logAndCommitEvent("ControlPlayState", "UT", "onClick UT Exception:" + e.getMessage(), true);
                    }
                }
            });
            // Moves the overlay to the top of its parent's child order so it draws above its
            // siblings.
            this.controlView.getRootView().bringToFront();

            this.controller = this.player.getNormalController();
            if (this.controller == null) {
                return;
            }
            // Makes this state receive play, pause, seek, volume and screen-type callbacks. onExit
            // clears it so a later state does not get them.
            this.controller.setIMediaPlayControlListener(this);
            // Lays the controller out for the current screen type before showing it.
            this.controller.resetUI(this.player.getMediaContext().screenType());
            this.controller.showControllerView();
            this.controller.getView().bringToFront();
            updateControlState();

            // Starts the 4000 ms inactivity window, which handleMessage checks when message 1
            // fires.
            postHideDelay(4000);
            // The 4G hint is shown on a mobile connection and hidden on any other.
            if (this.player.getNetWorkUtil().isMobileConnected()) {
                this.controlView.showFirstTime4GHint();
            } else {
                this.controlView.hideHint();
            }

            this.player.setRootClickListener(this);
        }
    }

    /**
     * Picks the icon from full-screen mode: pause icon in full screen, play icon otherwise. Then
     * it shows the play button. It does nothing before the overlay exists; once the overlay is
     * set, player is non-null because onEnter set both.
     */
    private void updateControlState() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("f.()V", new Object[]{this});
            return;
        }
        if (this.controlView == null) {
            return;
        }
        if (this.player.isFullScreen()) {
            this.controlView.setPauseIcon();
        } else {
            this.controlView.setPlayIcon();
        }

        this.controlView.showPlayButton();
    }

    // 延迟隐藏,如果delay=0,立刻变成简单状态
    private void postHideDelay(int delay) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(I)V", new Object[] { this, new Integer(delay) });
            return;
        }
        // A positive delay stamps the current time; zero stamps 0 so the check always passes.
        // Example: delay 4000 at time 10000 sets lastActiveTime to 10000, the message fires at
        // about 14000, and 14000 - 10000 = 4000 triggers the switch.
        if (delay > 0) {
            this.lastActiveTime = System.currentTimeMillis();
        } else {
            this.lastActiveTime = 0L;
        }
        if (this.handler != null) {
            // Removing any queued message 1 first keeps at most one hide check pending, so
            // repeated actions restart the timer instead of stacking checks.
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, (long) delay);
        }
    }

    @Override
    public void onNetworkChanged(PlayStateMachine stateMachine, NetWorkUtil.NETSTATE nETSTATE) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Ltb/czj;Lcom/taobao/homeai/mediaplay/utils/NetWorkUtil$NETSTATE;)V", new Object[]{this, stateMachine, nETSTATE});
        } else if (this.controlView == null) {
        } else {
            // Only the mobile and Wi-Fi states act; any other state leaves the hint as it is.
            // Moving to Wi-Fi hides the hint and sets the global 4G-hint-dismissed flag back to
            // false.
            if (nETSTATE == NetWorkUtil.NETSTATE.NETWORK_MOBILE) {
                this.controlView.showFirstTime4GHint();
            } else if (nETSTATE == NetWorkUtil.NETSTATE.NETWORK_WIFI) {
                this.controlView.hideHint();
                GlobalConfigManager.setShow4GHintDismissed(false);
            }
        }
    }

    @Override
    public void onExit(PlayStateMachine stateMachine) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ltb/czj;)V", new Object[]{this, stateMachine});
            return;
        }
        // Set before the player check, so late hide messages are ignored even when the player is
        // already gone.
        this.exited = true;
        VideoPlayer player = stateMachine.getPlayer();
        // Teardown runs only with a live player. The overlay and controller references are kept
        // for the next enter or for release.
        if (player != null && player.getContext() != null) {
            if (this.controlView != null) {
                this.controlView.hidePlayButton();
            }

            if (this.controller != null && this.controller.showing()) {
                this.controller.hideControllerView();
            }
            if (this.controller != null) {
                this.controller.setIMediaPlayControlListener(null);
            }

            // Drops the pending hide check so it cannot switch state after this state has been
            // left.
            if (this.handler != null) {
                this.handler.removeMessages(1);
            }
            // Cleared here so a full-screen report that arrives later does not carry a stale play
            // flag.
            this.fullScreenPending = false;
        }
    }

    /**
     * Frees the overlay and destroys the controller, then clears the shared instance. The next
     * getInstance therefore starts with no views.
     */
    public void release(PlayStateMachine stateMachine) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e.(Ltb/czj;)V", new Object[]{this, stateMachine});
            return;
        }
        if (this.controlView != null) {
            this.controlView.release();
            this.controlView = null;
        }
        if (this.controller != null) {
            this.controller.destroy();
            this.controller = null;
        }
        instance = null;
    }

    @Override
    public boolean handleMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)Z", new Object[]{this, message})).booleanValue();
        } else if (this.exited) {
            return false;
        } else {
            if (message.what == 1) {
                // Example: last activity at 10000 and a check at 14000 gives 4000, so the state
                // changes. A check that finds only 3000 ms elapsed posts another check 2000 ms
                // later.
                if (System.currentTimeMillis() - this.lastActiveTime >= 4000) {
                    this.stateContext.changeState(SimplePlayState.getInstance(), PlayStateMachine.newTransition(false, null));
                } else {
                    this.handler.sendEmptyMessageDelayed(1, 2000);
                }
            }
            // Every local path returns false, so the Handler also runs its own handleMessage.
            return false;
        }
    }

    @Override
    public boolean isReady() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a.()Z", new Object[]{this})).booleanValue();
        }
        // Tracker errors are logged so they cannot stop the hide below.
        try {
            PlayerTracker.reportShowUi(this.player.getReporter(), false);
        } catch (Exception e) {
            PlayerDiagnostics.logAndCommitEvent("SimplePlayState", "UT", "UT Exception:" + e.getMessage(), true);
        }
        // 立刻切换到简单状态
        postHideDelay(0);
        // Always false locally, after the controls have been scheduled to hide with no delay.
        return false;
    }

    @Override
    public void onPlay() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
        } else {
            // Marks play as pressed so the next full-screen report carries it, resets the player,
            // then restarts the hide window.
            this.fullScreenPending = true;
            this.player.reset();
            postHideDelay(4000);
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
            return;
        }
        // Pausing stamps activity and cancels the hide check. The controls stay up until another
        // action posts a new check.
        this.lastActiveTime = System.currentTimeMillis();
        if (this.handler != null) {
            this.handler.removeMessages(1);
        }
    }

    @Override
    public void setCurrentPosition(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(I)V", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        // The hide window is restarted before the seek and again after the UI update outside full
        // screen.
        postHideDelay(4000);

        this.player.seekTo(position);

        // Outside full screen, the UI mode is cleared and the play button is refreshed and then
        // hidden.
        if (!this.player.isFullScreen()) {
            this.player.setUIMode((IVideoPlay.UIMode) null);
            updateControlState();
            if (this.controlView != null) {
                this.controlView.hidePlayButton();
            }
            postHideDelay(4000);
        }

        // Progress reporting runs after the seek in every mode; a failure is only logged.
        try {
            PlayerTracker.reportProgress(this.player.getReporter());
        } catch (Exception e) {
            PlayerDiagnostics.logAndCommitEvent("ControlPlayState", "UT", "seekTo UT Exception:" + e.getMessage(), true);
        }

    }

    @Override
    public void setControlsVisible(boolean volumeOn) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, Boolean.valueOf(volumeOn)});
            return;
        }
        // The same flag drives both the mute state and the player's control visibility.
        postHideDelay(4000);
        this.player.setMuted(volumeOn);
        this.player.setControlsVisible(volumeOn, true);
    }

    @Override
    public void setScreenType(MediaPlayScreenType type) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("b.(Lcom/taobao/mediaplay/MediaPlayScreenType;)V", new Object[]{this, type});
            return;
        }
        try {
            // Reports the full-screen exit with the play flag and whether the new type is portrait
            // full screen, then clears the flag so it is reported once.
            PlayerTracker.reportExitFullScreen(this.player.getReporter(), this.fullScreenPending, type == MediaPlayScreenType.PORTRAIT_FULL_SCREEN);
        } catch (Exception e) {
            PlayerDiagnostics.logAndCommitEvent("ControlPlayState", "UT", "onVideoFullScreen UT Exception:" + e.getMessage(), true);
        }
        this.fullScreenPending = false;
    }

    @Override
    public void onScreenTypeChanged(MediaPlayScreenType type) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/mediaplay/MediaPlayScreenType;)V", new Object[]{this, type});
            return;
        }
        try {
            // Reports the full-screen entry the same way, then the full-screen player event. The
            // flag is cleared afterwards even if the tracker throws.
            PlayerTracker.reportFullScreen(this.player.getReporter(), this.fullScreenPending, type == MediaPlayScreenType.PORTRAIT_FULL_SCREEN);
            PlayerTracker.reportFullScreenPlayer(this.player.getReporter());
        } catch (Exception e) {
            PlayerDiagnostics.logAndCommitEvent("ControlPlayState", "UT", "onVideoFullScreen UT Exception:" + e.getMessage(), true);
        }
        this.fullScreenPending = false;
    }

    /**
     * Fallback for super calls from the dispatch hook. It matches no name and always throws
     * InstantReloadException carrying the name and its hash code.
     */
    public static Object ipc$super(ControlPlayState state, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "tb/cze"));
    }

    @Override
    public void onVideoSizeChanged(int i, int i2, int i3) {
        // The local body is empty; size changes have an effect only through the hook.
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(III)V", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
        }
    }
}
