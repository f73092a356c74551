/*
 * Player state for pause. On entry it hides the overlay's play button and 4G hint, hides the
 * normal controller and refreshes the feed controller. On exit it only drops its overlay
 * reference. One shared instance is created lazily by getInstance and cleared by release. As in
 * the other states, a set $ipChange hook receives every call instead of the local body.
 */
package app.support;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.mediaplay.VideoPlayer;
import com.taobao.homeai.mediaplay.playercontrol.FourGHintController;

// 暂停状态
public class PausedPlayState extends BasePlayState {
    public static transient volatile IpChange $ipChange;
    private VideoPlayer player;
    private FourGHintController controlView;

    private static PausedPlayState instance;

    /**
     * Creates the shared instance on first use, or again after release has set it to null.
     */
    public static PausedPlayState getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (PausedPlayState) ipChange.ipc$dispatch("a.()Ltb/czf;", new Object[0]);
        }
        if (instance == null) {
            instance = new PausedPlayState();
        }
        return instance;
    }

    private PausedPlayState() {
    }


    @Override
    public void onEnter(PlayStateMachine stateMachine) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Ltb/czj;)V", new Object[]{this, stateMachine});
            return;
        }
        this.player = stateMachine.getPlayer();
        // Does nothing when there is no player with a Context, or when the player returns no
        // overlay controller.
        if (this.player != null && this.player.getContext() != null) {
            this.controlView = this.player.getOverlayController();
            if (this.controlView == null) {
                return;
            }
            // 暂停时，隐藏控制条
            this.controlView.hidePlayButton();
            this.controlView.hideHint();
            // Hiding the normal controller here keeps it from showing over the paused video.
            this.player.hideNormalController();
            this.player.refreshFeedController();
        }
    }

    @Override
    public void onExit(PlayStateMachine stateMachine) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("b.(Ltb/czj;)V", new Object[]{this, stateMachine});
            return;
        }
        VideoPlayer player = stateMachine.getPlayer();
        if (player != null && player.getContext() != null) {
            // The overlay reference is cleared only when the player still has a Context; the
            // player field is kept either way.
            this.controlView = null;
        }
    }

    public void release(PlayStateMachine stateMachine) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("e.(Ltb/czj;)V", new Object[]{this, stateMachine});
        } else {
            // Only clears the shared instance; this state frees no views of its own.
            instance = null;
        }
    }

    /**
     * Fallback that matches no name and always throws InstantReloadException.
     */
    public static Object ipc$super(PausedPlayState state, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "tb/czf"));
    }
}
