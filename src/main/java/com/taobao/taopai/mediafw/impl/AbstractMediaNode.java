/*
 * Drives one pipeline node through a LOADED, IDLE, EXECUTING lifecycle and passes its
 * notifications to the owning DefaultMediaPipeline. A transition request walks the state machine
 * one step at a time through the subclass hooks doRealize, doStart, doStop and doUnrealize. Their
 * result codes pick the next state: 0 means done, 1 means in progress, and any other value is an
 * error. Starting waits until every connected peer is realized, and unrealizing waits until no
 * peer is running. End of stream travels through shared Port objects whose flags record receipt
 * and delivery, so a target that is not yet executing gets it later. Float and int notifications
 * are queued on the pipeline and come back through handleMessage.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.mediafw.MediaNode.State;
import com.taobao.taopai.mediafw.NodeContext;

import java.util.ArrayList;

import app.support.ThreadUtils;
import app.support.NodeController;
import app.support.Logger6;

/**
 * N is the type of the value exposed through get(), which subclasses set with setResult.
 */
abstract class AbstractMediaNode<N> extends NodeContext implements Handler.Callback, NodeController<N> {

    private static final String TAG = "MediaFW";

    /**
     * Message what codes sent with pipeline.sendMessage and dispatched in handleMessage:
     * MSG_DEFAULT goes to handleEvent, MSG_NOTIFY_FLOAT to the pipeline's float notification, and
     * MSG_NOTIFY_INT to end-of-stream handling.
     */
    private static final int MSG_DEFAULT = 0;

    private static final int MSG_NOTIFY_FLOAT = 1;

    private static final int MSG_NOTIFY_INT = 2;

    /**
     * Result codes of the do* hooks; any other value is treated as an error and logged.
     */
    private static final int OK = 0;

    private static final int IN_PROGRESS = 1;

    /**
     * Bit flags kept on a Port, and in this node's own flags for end of stream on an unconnected
     * output. Received means the source side signalled end of stream; sent means onPortEos was
     * called on the target.
     */
    private static final int FLAG_EOS_RECEIVED = 1;

    private static final int FLAG_EOS_SENT = 2;

    private final DefaultMediaPipeline pipeline;

    final int nodeId;

    final String name;

    private final String key;

    /**
     * The current state, which may be one of the intermediate in-progress states; targetState
     * holds the last state asked for through transition.
     */
    private State state = State.LOADED;

    private State targetState = State.LOADED;

    /**
     * Every Port handed to addPort, whether this node is its source or its target. The same Port
     * object is shared with the peer, so flags set by one node are seen by the other.
     */
    final ArrayList<Port> ports = new ArrayList<>();

    /**
     * Only FLAG_EOS_RECEIVED is stored here, for end of stream signalled on a port number that has
     * no connected Port.
     */
    private int flags;

    private N result;

    public AbstractMediaNode(final DefaultMediaPipeline pipeline, int nodeId, String name) {
        this.pipeline = pipeline;
        this.nodeId = nodeId;
        this.name = name;
        // Example: name "enc" and nodeId 3 give "enc#3". A null name gives "null#3" under Java
        // string concatenation, while getName returns "?".
        this.key = name + "#" + nodeId;
    }

    @Override
    public String getName() {
        return name != null ? name : "?";
    }

    @Override
    public int getNodeId() {
        return nodeId;
    }

    @Override
    public String getKey() {
        return key;
    }

    void setResult(N result) {
        this.result = result;
    }

    @Override
    public final N get() {
        return result;
    }

    abstract void handleEvent(int what, int value);

    private void postError(Throwable error, int errorType) {
        pipeline.reportError(this, error, errorType);
    }

    @Override
    public void reportError(Throwable error, int errorType) {
        // The report to the pipeline is deferred through pipeline.post instead of being made in
        // the caller's frame.
        pipeline.post(() -> {
            this.postError(error, errorType);
        }, this);
    }

    @Override
    public void onFloatValue(float value) {
        // The float travels as its raw int bits in arg1 because message arguments are ints;
        // handleMessage restores it with Float.intBitsToFloat.
        pipeline.sendMessage(MSG_NOTIFY_FLOAT, Float.floatToIntBits(value), 0, this);
    }

    @Override
    public void setState(State newState) {
        // Setting the same state again does nothing: there is no log, no pipeline update and no
        // pending EOS delivery.
        if (this.state == newState) {
            return;
        }

        this.state = newState;

        Logger6.d(TAG, "Node(%d, %s) StateChanged %s", getNodeId(), getName(), newState);
        pipeline.onNodeUpdated(this);

        // End of stream that arrived while this node was not executing is delivered as soon as it
        // enters EXECUTING.
        if (this.isExecuting()) {
            sendPendingEos();
        }
    }

    @Override
    public void reportProgress(int value) {
        pipeline.onNodeProgress(this, value);
    }

    @Override
    public void reportEvent(int i) {
        pipeline.onNodeEvent(this, i);
    }

    @Override
    public void reportInt(int i) {
        // The value goes in arg1 of a MSG_NOTIFY_INT message, and handleMessage passes it to
        // handleEos as a source port number.
        pipeline.sendMessage(MSG_NOTIFY_INT, i, 0, this);
    }

    @Override
    public void post(Runnable command) {
        pipeline.post(command, this);
    }

    @Override
    public void sendMessage(int msg, int arg) {
        // msg and arg become arg1 and arg2 of a MSG_DEFAULT message, later delivered as
        // handleEvent(msg, arg).
        pipeline.sendMessage(MSG_DEFAULT, msg, arg, this);
    }

    @Override
    public void checkThread()
            throws CalledFromWrongThreadException {
        // Compares the calling thread with the pipeline's looper thread; the declared exception
        // signals a mismatch.
        ThreadUtils.checkThread(pipeline.getLooperThread());
    }

    abstract void closeNode();

    abstract void sendEndOfStream();

    State getState() {
        return state;
    }

    boolean isExecuting() {
        return State.EXECUTING == state;
    }

    @Override
    public boolean isLoaded() {
        return State.LOADED == state;
    }

    /**
     * Returns true only when the resolved state differs from the state on entry. The state is
     * assigned directly, so unlike setState this neither logs nor calls pipeline.onNodeUpdated.
     */
    public boolean transition(State targetState) throws Throwable {
        this.targetState = targetState;
        State sourceState = this.state;
        this.state = resolveState();
        return sourceState != this.state;
    }

    private State resolveState() throws Throwable {
        State sourceState = this.state;
        State targetState = this.targetState;

        // Steps until nextState returns its input unchanged. Example: LOADED with target EXECUTING
        // goes to IDLE when doRealize returns 0, then to EXECUTING when doStart returns 0, then
        // stops. If doRealize returns 1, the node rests in LOADED_TO_IDLE, which nextState leaves
        // as it is.
        for (;;) {
            State toState = nextState(sourceState, targetState);

            if (sourceState == toState) {
                break;
            }

            sourceState = toState;
        }

        return sourceState;
    }

    /**
     * The in-progress states fall to the outer default and are returned unchanged, which ends the
     * loop in resolveState. From the three stable states, a target outside them throws
     * IllegalArgumentException.
     */
    private State nextState(State currentState, State intendedState)
            throws Throwable {
        State state = currentState;

        switch (state) {
        case LOADED:
            switch (intendedState) {
            case IDLE:
            case EXECUTING:
                state = realizeNode();
                break;
            case LOADED:
                break;
            default:
                throw new IllegalArgumentException("invalid target state: " + intendedState);
            }
            break;

        case IDLE:
            switch (intendedState) {
            case EXECUTING:
                state = startNode();
                break;
            case LOADED:
                state = unrealizeNode();
                break;
            case IDLE:
                break;
            default:
                throw new IllegalArgumentException("invalid target state: " + intendedState);
            }
            break;

        case EXECUTING:
            switch (intendedState) {
            // A running node is stopped first even when the target is LOADED; the next loop step
            // then unrealizes it from IDLE.
            case IDLE:
            case LOADED:
                state = stopNode();
                break;
            case EXECUTING:
                break;
            default:
                throw new IllegalArgumentException("invalid target state: " + intendedState);
            }
            break;

        default:
            break;
        }

        return state;
    }

    abstract int doRealize() throws Throwable;

    private State realizeNode() throws Throwable {
        int result = doRealize();

        switch (result) {
        case OK:
            break;

        case IN_PROGRESS:
            Logger6.d(TAG, "Node(%d, %s) realize: in progress %d", getNodeId(), getName(), result);
            return State.LOADED_TO_IDLE;

        // An error code leaves the node in LOADED, which ends the resolve loop without a retry.
        default:
            Logger6.e(TAG, "Node(%d, %s) realize: error %d", getNodeId(), getName(), result);
            return State.LOADED;
        }

        return State.IDLE;
    }

    abstract int doStart() throws Throwable;

    private State startNode() throws Throwable {
        AbstractMediaNode<?> srcBlocker = findStartBlocker();
        // A blocked start keeps the node IDLE, so the resolve loop ends with it not executing; a
        // later transition call can try again.
        if (srcBlocker != null) {
            Logger6.d(TAG, "Node(%d, %s) start: blocked by Node(%d, %s) state=%s", nodeId, name, srcBlocker.nodeId, srcBlocker.name, srcBlocker.state);

            return State.IDLE;
        }

        int result = this.doStart();

        switch (result) {
        case OK:
            // EOS received while the node was idle is delivered right after a successful start.
            sendPendingEos();
            return State.EXECUTING;

        case IN_PROGRESS:
            Logger6.d(TAG, "Node(%d, %s) start: in progress %d", getNodeId(), getName(), result);
            return State.IDLE_TO_EXECUTING;

        default:
            Logger6.e(TAG, "Node(%d, %s) start: error %d", getNodeId(), getName(), result);
            return State.IDLE;
        }
    }

    abstract int doStop() throws Throwable;

    private State stopNode()
            throws Throwable {
        int result = doStop();

        switch (result) {
        case OK:
            break;

        case IN_PROGRESS:
            Logger6.d(TAG, "Node(%d, %s) stop: in progress %d", getNodeId(), getName(), result);
            return State.EXECUTING_TO_IDLE;

        // Both an error and success leave the node IDLE; only IN_PROGRESS yields an intermediate
        // state.
        default:
            Logger6.e(TAG, "Node(%d, %s) stop: error %d", getNodeId(), getName(), result);
            return State.IDLE;
        }

        return State.IDLE;
    }

    abstract int doUnrealize() throws Throwable;

    private State unrealizeNode()
            throws Throwable {
        AbstractMediaNode<?> srcBlocker = findStopBlocker();
        // Any peer that is running, or moving into or out of EXECUTING, keeps this node IDLE
        // without calling doUnrealize.
        if (srcBlocker != null) {
            Logger6.d(TAG, "Node(%d, %s) unrealize: blocked by Node(%d, %s) state=%s", nodeId, name, srcBlocker.nodeId, srcBlocker.name, srcBlocker.state);

            return State.IDLE;
        }

        int result = doUnrealize();

        switch (result) {
        case OK:
            break;

        case IN_PROGRESS:
            Logger6.d(TAG, "Node(%d, %s) unrealize: in progress %d", getNodeId(), getName(), result);

            return State.IDLE_TO_LOADED;

        default:
            Logger6.e(TAG, "Node(%d, %s) unrealize: error %d", getNodeId(), getName(), result);

            return State.LOADED;
        }

        return State.LOADED;
    }

    abstract void onPortEos(int portNo);

    private boolean hasFlag(int flag) {
        // The test uses > 0, which holds for the two low flag bits used here.
        return (flag & flags) > 0;
    }

    private void setFlag(int flag) {
        flags |= flag;
    }

    private void sendPendingEos() {
        for (Port port : ports) {
            if (port.isTarget(this)) {
                // Only ports that target this node and whose EOS was received but not yet
                // delivered are handled. Marking a port sent before calling onPortEos makes a
                // later call here skip it.
                if (port.hasFlag(FLAG_EOS_RECEIVED) && !port.hasFlag(FLAG_EOS_SENT)) {
                    Logger6.i(TAG, "Node(%d, %s): sending pending EOS to port %d", this.getNodeId(), this.getName(), port.targetPort);

                    port.setFlag(FLAG_EOS_SENT);
                    this.onPortEos(port.targetPort);
                }
            }
        }
    }

    public void addPort(Port port) {
        this.ports.add(port);
    }

    /**
     * A node is detached when no port names it as target, which includes having no ports at all.
     */
    boolean isDetached() {
        for (Port port : ports) {
            if (port.isTarget(this)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Matches on the source side only: returns the port carrying this node's output number which,
     * or null when that output is not connected.
     */
    private Port findPort(int which) {
        for (Port port : ports) {
            if (port.isSource(this) && (which == port.sourcePort)) {
                return port;
            }
        }

        return null;
    }

    /**
     * Forwards end of stream from the given port to the connected peer node,
     * or reports it to the pipeline when no port of that number is connected.
     *
     * @param which the port of calling node
     */
    private void handleEos(int which) {
        AbstractMediaNode<?> sink;
        Port port = this.findPort(which);

        if (null != port) {
            // The received flag makes a repeated EOS on the same port a no-op.
            if (port.hasFlag(FLAG_EOS_RECEIVED)) {
                return;
            }

            port.setFlag(FLAG_EOS_RECEIVED);

            sink = port.target;

            Logger6.d(TAG, "Node(%d, %s) Port %d: EOS -> Node(%d, %s) Port %d", getNodeId(), getName(), which, sink.getNodeId(), sink.getName(), port.targetPort);

            // The sink takes the EOS now only if it is executing. Otherwise the port stays
            // received-but-not-sent, and the sink's sendPendingEos delivers it later.
            sink.sendEosToPort(port);
        } else {
            // Unconnected outputs share one node-level flag, so only the first unconnected EOS
            // reaches the pipeline, whatever its port number.
            if (this.hasFlag(FLAG_EOS_RECEIVED)) {
                return;
            }

            this.setFlag(FLAG_EOS_RECEIVED);

            Logger6.d(TAG, "Node(%d, %s): EOS", this.getNodeId(), this.getName());

            pipeline.notifyNodeInt(this, which);
        }
    }

    private void sendEosToPort(Port port) {
        if (this.isExecuting()) {
            port.setFlag(FLAG_EOS_SENT);
            this.onPortEos(port.targetPort);
        }
    }

    private AbstractMediaNode<?> findStartBlocker() {
        AbstractMediaNode<?> peer;

        for (Port port : ports) {
            // Checks the peer at the other end of every port, upstream and downstream alike. The
            // first peer that is LOADED, or moving between LOADED and IDLE, is the blocker.
            peer = port.peer(this);
            switch (peer.state) {
            case LOADED:
            case LOADED_TO_IDLE:
            case IDLE_TO_LOADED:
                return peer;
            default:
                break;
            }
        }

        return null;
    }

    /**
     * Mirror of findStartBlocker: returns the first peer that is EXECUTING or moving into or out
     * of it.
     */
    private AbstractMediaNode<?> findStopBlocker() {
        AbstractMediaNode<?> peer;

        for (Port port : ports) {
            peer = port.peer(this);
            switch (peer.state) {
            case EXECUTING:
            case IDLE_TO_EXECUTING:
            case EXECUTING_TO_IDLE:
                return peer;
            default:
                break;
            }
        }

        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Unknown what codes are ignored. Returning false tells the Android Handler the message
        // was not consumed, so the Handler's own handleMessage also runs.
        switch (msg.what) {
        case MSG_DEFAULT:
            this.handleEvent(msg.arg1, msg.arg2);
            break;

        case MSG_NOTIFY_FLOAT:
            pipeline.notifyNodeFloat(this, Float.intBitsToFloat(msg.arg1));
            break;

        case MSG_NOTIFY_INT:
            this.handleEos(msg.arg1);
            break;
        }

        return false;
    }
}
