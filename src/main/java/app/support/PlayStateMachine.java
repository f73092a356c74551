/*
 * Tracks the current and previous play state of a VideoPlayer and runs the state callbacks on each
 * switch. changeState calls onExit on the old state, records it as previous, stores the transition
 * info and then calls onEnter on the new state. While entering, the new state reads the player,
 * the previous state and the transition back through the machine. Network changes go only to the
 * current state, and releaseAll asks five states from getInstance to release for this machine.
 */
package app.support;

import com.taobao.homeai.mediaplay.VideoPlayer;
import com.taobao.homeai.mediaplay.utils.NetWorkUtil;

public class PlayStateMachine {
    private BasePlayState currentState;
    private BasePlayState previousState;
    private VideoPlayer player;

    public static class TransitionInfo{
        public TransitionInfo(boolean notifyState, Object payload) {
            this.notifyState = notifyState;
            this.payload = payload;
        }
        //是否触发目标状态的OnEnter入口，否则只修改播放器UI状态
        public boolean notifyState;

        //状态切换信息的载体
        public Object payload;
    }

    private PlayStateMachine() {}

    public static TransitionInfo newTransition(boolean notifyState, Object payload){
        return new TransitionInfo(notifyState,payload);
    }

    public PlayStateMachine(VideoPlayer player) {
        this.player = player;
    }

    public BasePlayState getCurrentState(){
        return currentState;
    }

    public BasePlayState getPreviousState() {
        return previousState;
    }

    /**
     * No transition is passed, so getTransition returns null while the new state runs onEnter.
     */
    public void setState(BasePlayState newState){
        changeState(newState,null);
    }

    public void dispatchNetworkState(NetWorkUtil.NETSTATE networkState){
        if(currentState!=null) {
            currentState.onNetworkChanged(this, networkState);
        }
    }

    /**
     * A switch happens only for a non-null state that differs from the current one, for example
     * Simple to Control runs Simple.onExit, sets previous to Simple, then Control.onEnter; the
     * transition is stored before onEnter so the new state can read it.
     */
    public void changeState(BasePlayState newState, TransitionInfo transition){
        if(currentState!=newState && newState!=null){
            if(currentState !=null){
                currentState.onExit(this);
            }
            previousState = currentState;
            currentState = newState;
            setTransition(transition);

            newState.onEnter(this);
        }else{
            //防抖判断，若状态相同则再次调用该状态入口执行操作
            if(transition!=null && transition.notifyState){
                currentState.enter(this);
            }
        }
    }

    /**
     * The previous state gets onExit here even though it already exited on the last switch.
     */
    public void clearStates(){
        if(previousState!=null){
            previousState.onExit(this);
        }
        if(currentState!=null){
            currentState.onExit(this);
        }
        previousState = null;
        currentState = null;
        transition = null;
    }

    private void setTransition(TransitionInfo transition) {
        this.transition = transition;
    }

    /**
     * Set only on an actual switch and cleared by clearStates.
     */
    private TransitionInfo transition;
    public TransitionInfo getTransition(){
        return transition;
    }


    public VideoPlayer getPlayer() {
        return player;
    }

    public void releaseAll(){
        ControlPlayState.getInstance().release(this);
        SimplePlayState.getInstance().release(this);
        NetworkTipState.getInstance().release(this);
        PausedPlayState.getInstance().release(this);
        FullPlayState.getInstance().release(this);
    }
}
