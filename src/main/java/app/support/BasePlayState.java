/*
 * Base for the player's UI states run by PlayStateMachine. Subclasses supply onEnter and onExit,
 * and enter is the entry point that runs onEnter. Every method first reads the static $ipChange
 * hook; when it is set, the call and its arguments go to ipc$dispatch and the local body is
 * skipped. The visibility, destroy and network callbacks have empty local bodies, so subclasses
 * override only the ones they need.
 */
package app.support;

import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.mediaplay.VideoPlayer;
import com.taobao.homeai.mediaplay.utils.NetWorkUtil;

public abstract class BasePlayState {
    public static transient volatile IpChange $ipChange;

    public abstract void onEnter(PlayStateMachine stateMachine);
    public abstract void onExit(PlayStateMachine stateMachine);

    /**
     * Returns the player's controller container as a FrameLayout. Returns null when the machine
     * has no player or the player has no Context, so callers must handle null.
     */
    public FrameLayout getPlayerView(PlayStateMachine stateMachine) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (FrameLayout) ipChange.ipc$dispatch("c.(Ltb/czj;)Landroid/widget/FrameLayout;", new Object[]{this, stateMachine});
        }

        VideoPlayer player = stateMachine.getPlayer();
        if (player != null && player.getContext() != null) {
            return (FrameLayout) player.getControllerContainer();
        }
        return null;
    }

    public void enter(PlayStateMachine stateMachine) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d.(Ltb/czj;)V", new Object[]{this, stateMachine});
        } else {
            onEnter(stateMachine);
        }
    }

    public void onVisibilityChanged(boolean visible) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Z)V", new Object[]{this, new Boolean(visible)});
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d.()V", new Object[]{this});
        }
    }

    public void onNetworkChanged(PlayStateMachine stateMachine, NetWorkUtil.NETSTATE netSTATE) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ltb/czj;Lcom/taobao/homeai/mediaplay/utils/NetWorkUtil$NETSTATE;)V", new Object[]{this, stateMachine, netSTATE});
        }
    }
}
