/*
 * A single shared play state that covers the player's controller container with an inflated
 * network-error tip and restarts playback either from the tip's refresh button or when a Wi-Fi or
 * mobile connection is reported. onEnter builds the tip, picks its text and icon from the current
 * connectivity, and raises the feed control bar above it. onExit removes that same view and locks
 * the bar again. release only drops references and clears the singleton, so the next getInstance
 * builds a new state.
 */
package app.support;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.homeai.R;
import com.taobao.homeai.mediaplay.VideoPlayer;
import com.taobao.homeai.mediaplay.playercontrol.FourGHintController;
import com.taobao.homeai.mediaplay.playercontrol.PlayerControlBar;
import com.taobao.homeai.mediaplay.utils.NetWorkUtil;

public class NetworkTipState extends BasePlayState {
    /**
     * Created lazily by getInstance and set back to null by release.
     */
    private static NetworkTipState instance;

    private PlayerControlBar playerController;
    /**
     * Kept so that onExit removes the exact view instance that onEnter added.
     */
    private FrameLayout tipLayout;
    private ImageView tipIcon;

    public static NetworkTipState getInstance() {
        if (instance == null) {
            instance = new NetworkTipState();
        }
        return instance;
    }

    private NetworkTipState() {
    }

    @Override
    public void onEnter(PlayStateMachine playCtrl) {
        final VideoPlayer playerContext = playCtrl.getPlayer();
        if (playerContext == null || playerContext.getContext() == null) {
            return;
        }
        FrameLayout videoView = (FrameLayout) playerContext.getControllerContainer();
        // The overlay's play button is hidden so that it does not show alongside the tip.
        FourGHintController controller = playerContext.getOverlayController();
        if (controller != null) {
            controller.hidePlayButton();
        }
        playerController = playerContext.getFeedController();
        // Without a feed bar nothing is inflated, so no tip is shown during this stay.
        if (playerController == null) {
            return;
        }
        playerController.unlockControls();
        playerController.hideTimeAndIcon();

        tipLayout = (FrameLayout) LayoutInflater.from(playerContext.getContext()).inflate(R.layout.taobao_videocloud_network_tip_content, null, false);
        // Added with MATCH_PARENT size and centered gravity so that the tip covers the whole
        // container.
        videoView.addView(tipLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        final TextView refreshButton = ((TextView) tipLayout.findViewById(R.id.refresh_button));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerContext.restartPlay(false);
            }
        });
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes clicks so they do not reach the player below
            }
        });
        tipIcon = (ImageView) tipLayout.findViewById(R.id.tip_icon);
        TextView tipText = (TextView) tipLayout.findViewById(R.id.tip_text);
        // A connected network is taken as a timeout and gets the refresh icon; no connection gets
        // the disconnected icon and the no-Wi-Fi text; the refresh button is visible in both
        // cases.
        if (playerContext.getNetWorkUtil().isNetworkConnected()) {
            refreshButton.setVisibility(View.VISIBLE);
            tipText.setText(R.string.taobao_videocloud_network_timeout);
            tipIcon.setImageResource(R.drawable.taobao_videocloud_refresh);
        } else {
            refreshButton.setVisibility(View.VISIBLE);
            tipIcon.setImageResource(R.drawable.taobao_videocloud_wifi_disconnected);
            tipText.setText(R.string.taobao_videocloud_nowifi);
        }

        // Raised after the tip was added, so the bar stays above it and remains usable.
        playerController.getView().bringToFront();
    }

    @Override
    public void onNetworkChanged(PlayStateMachine playCtrl, NetWorkUtil.NETSTATE netstate) {
        // Only Wi-Fi or mobile triggers a restart; any other state leaves the tip in place.
        if (netstate == NetWorkUtil.NETSTATE.NETWORK_WIFI || netstate == NetWorkUtil.NETSTATE.NETWORK_MOBILE) {
            VideoPlayer playerContext = playCtrl.getPlayer();
            if (playerContext == null || playerContext.getContext() == null) {
                return;
            }
            playerContext.restartPlay(false);
        }
    }

    @Override
    public void onExit(PlayStateMachine playCtrl) {
        FrameLayout videoView = getPlayerView(playCtrl);
        if (videoView != null && tipLayout != null) {
            videoView.removeView(tipLayout);
        }
        if (playerController != null) {
            // This re-locks the bar that onEnter unlocked.
            playerController.lockControls();
        }
    }

    /**
     * The tip view is not removed here; that happens only in onExit.
     */
    public void release(PlayStateMachine playCtrl) {
        if (playerController != null) {
            playerController = null;
        }
        tipLayout = null;
        NetworkTipState.instance = null;
    }
}
