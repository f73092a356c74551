/*
 * Play state that shows the feed control bar and overlay while a video plays and hides the time
 * and icons again a few seconds later. onEnter wires the overlay click, control bar listener and
 * root click to this singleton, then refreshes the UI from the player's UI mode, the previous
 * state and the transition. A Handler message with what 1 hides the time and icons once 4000 ms
 * have passed since the last show. isReady either clicks the overlay play button or moves the
 * machine to ControlPlayState in full screen. onExit detaches the listeners and cancels the
 * pending hide, and release drops the views and the singleton.
 */
package app.support;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.taobao.homeai.mediaplay.IVideoPlay;
import com.taobao.homeai.mediaplay.VideoPlayer;
import com.taobao.homeai.mediaplay.playercontrol.FourGHintController;
import com.taobao.homeai.mediaplay.playercontrol.PlayerControlBar;
import com.taobao.homeai.mediaplay.playercontrol.PlayerControlCallback;
import com.taobao.homeai.mediaplay.utils.NetWorkUtil;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.homeai.mediaplay.utils.PlayerTracker;
import com.taobao.mediaplay.MediaPlayScreenType;

public class SimplePlayState extends BasePlayState implements Handler.Callback,PlayerControlCallback,ReadyCheck {

    /**
     * Created on the first onEnter that has a player context and reused after that; message what 1
     * is the delayed hide.
     */
    public Handler handler;
    private FourGHintController controlView;
    private PlayerControlBar playerControl;
    private VideoPlayer videoPlay;
    private PlayStateMachine stateMachine;
    /**
     * Set by every scheduleHide; handleMessage measures against it, so a newer show postpones
     * hiding.
     */
    private long lastShowTime;
    /**
     * True from onExit until the next onEnter; hide messages are ignored while it is set.
     */
    private boolean released;

    /**
     * Built on the first getInstance; release sets it back to null, so the next call makes a fresh
     * object with empty fields.
     */
    private static SimplePlayState instance;
    public static SimplePlayState getInstance(){
        if (instance==null){
            instance = new SimplePlayState();
        }
        return instance;
    }
    private SimplePlayState(){}
    
    @Override
    public void onEnter(final PlayStateMachine machine) {
        // Cleared first so hide messages work again even if one of the early returns below is
        // taken.
        released = false;
        this.stateMachine = machine;
        videoPlay = machine.getPlayer();

        if(videoPlay ==null || videoPlay.getContext()==null){
            return;
        }

        if(handler ==null){
            handler =new Handler(this);
        }

        // Each early return skips the wiring after it: without an overlay there is no bar
        // listener, no root click and no UI refresh.
        controlView = videoPlay.getOverlayController();
        if(controlView ==null){
            return;
        }
        controlView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(SimplePlayState.this);
            }
        });

        playerControl = videoPlay.getFeedController();
        if (playerControl!=null){
            playerControl.setListener(this);
        }
        else
            return;

        videoPlay.setRootClickListener(this);
        playerControl.getView().bringToFront();
        refreshUi();

        // When present, the payload must be a Boolean, or the cast throws ClassCastException; a
        // value of true hides the play button and the time after the refresh.
        if( machine.getTransition() != null
                && machine.getTransition().payload != null
                && ((Boolean) machine.getTransition().payload)
                ){
            if (controlView != null) {
                controlView.hidePlayButton();
            }
            if (playerControl != null) {
                playerControl.hideTimeAndIcon();
            }
        }
    }
    
    public static void handleClick(SimplePlayState simplePlayState) {
        simplePlayState.togglePlay();
    }

    /**
     * The icons follow the player's full-screen flag: in full screen the button is hidden with the
     * pause icon, otherwise it is shown with the play icon.
     */
    private void togglePlay() {
        if(controlView!=null){
            if(videoPlay.isFullScreen()) {
                controlView.hidePlayButton();
                controlView.setPauseIcon();
            }else{
                controlView.setPlayIcon();
                controlView.showPlayButton();
            }
        }
    }

    /**
     * Needs playerControl and stateMachine to be set, so it only works after a full onEnter.
     */
    private void refreshUi() {
        playerControl.updateVolumeIcon();

        // In SINGLE_FEED_NO_CONTROL mode the controls are locked unless fullScreen2, a hide is
        // scheduled, and the final unlock is skipped.
        if(videoPlay.getUiMode()== IVideoPlay.UIMode.SINGLE_FEED_NO_CONTROL){
            playerControl.showTimeText();
            playerControl.hideTimeAndIcon();

            if(!videoPlay.isFullScreen2())
                playerControl.lockControls();
            else
                playerControl.unlockControls();

            scheduleHide(4000);
            return;
        }

        // Arriving from ControlPlayState, or through a transition with notifyState false, keeps
        // the time and icons hidden and shows only the volume icon in SINGLE_FULL; any other entry
        // shows them and hides them after 4000 ms.
        if((stateMachine.getPreviousState()!=null && stateMachine.getPreviousState().equals(ControlPlayState.getInstance()))
                ||(stateMachine.getTransition()!=null && !stateMachine.getTransition().notifyState )
                ){
            playerControl.hideTimeAndIcon();
            if (videoPlay.getUiMode() == IVideoPlay.UIMode.SINGLE_FULL){
                playerControl.showVolumeIcon();
            }
        }else{
            togglePlay();

            playerControl.showTimeAndIcon();
            scheduleHide(4000);
        }

        playerControl.unlockControls();
    }

    @Override
    public void onNetworkChanged(PlayStateMachine machine, NetWorkUtil.NETSTATE state) {
        // No hint is shown in DOUBLE_FEED or SINGLE_FEED_NO_CONTROL mode, or when no overlay was
        // wired.
        if(controlView==null || videoPlay.getUiMode()== IVideoPlay.UIMode.DOUBLE_FEED
                || videoPlay.getUiMode()== IVideoPlay.UIMode.SINGLE_FEED_NO_CONTROL)
            return;

        if(state == NetWorkUtil.NETSTATE.NETWORK_MOBILE) {
            controlView.showFirstTime4GHint();
        }else if((state == NetWorkUtil.NETSTATE.NETWORK_WIFI)){
            controlView.hideHint();
            GlobalConfigManager.setShow4GHintDismissed(false);
        }
    }

    /**
     * Any pending hide is replaced by one after delay ms; lastShowTime is updated even when there
     * is no handler yet.
     */
    private void scheduleHide(int delay) {
        lastShowTime = System.currentTimeMillis();
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, delay);
        }
    }

    @Override
    public void onExit(PlayStateMachine machine) {
        // Set before anything else so that a hide already queued does nothing.
        released = true;
        VideoPlayer player = machine.getPlayer();

        if(player ==null || player.getContext()==null){
            return;
        }

        if(playerControl !=null&& playerControl.isBarVisible()) {
            playerControl.lockControls();
            playerControl.hideTimeAndIcon();
        }

        // The bar listener and root click listener are cleared even when the bar was hidden, so
        // this singleton stops getting callbacks for this player.
        if (playerControl!=null){
            playerControl.setListener(null);
        }

        if(handler!=null){
            handler.removeMessages(1);
        }
        player.setRootClickListener(null);
    }

    /**
     * The handler, player and machine stay referenced by this object; only the views and the
     * static instance are dropped.
     */
    public void release(PlayStateMachine machine) {
        if(controlView!=null){
            controlView.release();
            controlView = null;
        }
        if(playerControl !=null){
            playerControl =null;
        }
        instance = null;
    }

    /**
     * Always returns false. In fullScreen2 it reports the shown UI and switches to
     * ControlPlayState, and a failure in the report is logged so the switch still happens.
     */
    @Override
    public boolean isReady() {
        if (!videoPlay.isFullScreen2()) {
            if (videoPlay.getUiMode() == IVideoPlay.UIMode.SINGLE_FEED_FULL) {
                try {
                    if(controlView!=null){
                        controlView.onPlayButtonClick(null);
                    }
                }catch(Exception e){
                    PlayerDiagnostics.logAndCommitEvent("SimplePlayState",
                            "UT","UT Exception:"+e.getMessage(),true);
                }
            }
        }else{
            try {
                PlayerTracker.reportShowUi(videoPlay.getReporter(),true);
            }catch(Exception e){
                PlayerDiagnostics.logAndCommitEvent("SimplePlayState",
                        "UT","UT Exception:"+e.getMessage(),true);
            }
            stateMachine.setState(ControlPlayState.getInstance());
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(released)
            return false;

        // Hide the controls once they have been shown for at least 4 seconds, otherwise check again later
        if (msg.what == 1) {
            // For example, if the message arrives 3500 ms after the last show, it is posted again
            // for 2000 ms later, and at 5500 ms the time and icons are hidden.
            if ((System.currentTimeMillis() - lastShowTime) >= 4000) {
                if(playerControl !=null){
                    playerControl.hideTimeAndIcon();
                    if ((videoPlay.getUiMode() == IVideoPlay.UIMode.SINGLE_FULL)) {
                        playerControl.showVolumeIcon();
                    }
                }
            }else{
                handler.sendEmptyMessageDelayed(1,2000);
            }
        }
        return false;
    }
    @Override
    public void setControlsVisible(boolean visible) {
        // Restarts the 4000 ms hide timer before forwarding visible to the player.
        scheduleHide(4000);
        videoPlay.setMuted(visible);
        videoPlay.setControlsVisible(visible,true);
    }

    @Override
    public void onScreenTypeChanged(MediaPlayScreenType screenType) {
        try {
            refreshUi();
            // isNormal is true only for PORTRAIT_FULL_SCREEN; an exception from refreshUi or the
            // tracker is logged and skips the reports after it.
            boolean isNormal = screenType == MediaPlayScreenType.PORTRAIT_FULL_SCREEN;
            PlayerTracker.reportFullScreen(videoPlay.getReporter(),false,isNormal);
            PlayerTracker.reportFullScreenPlayer(videoPlay.getReporter());
        }catch(Exception e){
            PlayerDiagnostics.logAndCommitEvent("SimplePlayState",
                    "UT","onVideoFullScreen UT Exception:"+e.getMessage(),true);
        }
    }

    @Override
    public void setScreenType(MediaPlayScreenType screenType) {
        try {
            refreshUi();
            boolean isNormal = screenType == MediaPlayScreenType.PORTRAIT_FULL_SCREEN;
            PlayerTracker.reportExitFullScreen(videoPlay.getReporter(),false,isNormal);
        }catch(Exception e){
            PlayerDiagnostics.logAndCommitEvent("SimplePlayState",
                    "UT","onVideoFullScreen UT Exception:"+e.getMessage(),true);
        }
    }

    /**
     * Position, size, play and pause updates leave this state unchanged.
     */
    @Override
    public void setCurrentPosition(int currentPosition) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotation) {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // The base handling runs first, then the volume icon is brought in line if a bar is wired.
        super.onVisibilityChanged(isVisible);

        if (playerControl!=null){
            playerControl.updateVolumeIcon();
        }
    }
}
