/*
 * Runs media nodes as one pipeline on a single Looper thread, starting and stopping them together.
 * Callers add nodes through a NodeFactory, set a GraphMutator that wires them, then call start,
 * stop and close; most of these check that they run on the handler's thread. State requests and
 * node callbacks all funnel into dispatch. dispatch lets the mutator reconnect nodes, then pushes
 * every node toward EXECUTING or back toward LOADED until the pipeline settles in STARTED or
 * STOPPED. A reported error goes to the log, the listener and the tracker, and keeps a pending
 * start from going further.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.taopai.mediafw.GraphMutator;
import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.MediaPipelineListener;
import com.taobao.taopai.mediafw.NodeFactory;
import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.tracking.BaseTracker;
import com.taobao.taopai.tracking.TrackerFactory;

import java.util.ArrayList;
import java.util.Locale;

import app.support.ThreadUtils;
import app.support.NodeController;
import app.support.Logger6;

public class DefaultMediaPipeline implements Handler.Callback, MediaGraph, MediaPipeline {

    private static final String TAG = "MediaPipeline";

    /**
     * Insertion order is the order in which every start, stop and close round visits the nodes.
     */
    private final ArrayList<AbstractMediaNode<?>> nodes = new ArrayList<>();
    private final Handler handler;
    private final BaseTracker tracker;

    enum State {
        /** The pipeline is created or stopping is done */
        STOPPED,

        /** start() is called but not processed yet */
        STARTING,

        /** The pipeline is running */
        STARTED,

        /** internal state between STARTED and STOPPED */
        STOPPING,

        DEAD,
    }

    /**
     * start and stop assign this directly, skipping the log, graph dump and listener call that
     * setState makes.
     */
    private State state = State.STOPPED;
    /**
     * Must be set before start, because step calls mutate on it without a null check.
     */
    private GraphMutator graph;
    private MediaPipelineListener listener;
    /**
     * Holds only the latest failure and is never cleared here, so once it is set, dispatch refuses
     * every later start.
     */
    private MediaPipelineException error;
    private boolean inDispatch;
    private boolean closing;
    private boolean closed;
    private Runnable closeCallback;

    public DefaultMediaPipeline(Looper looper) {
        this.handler = new Handler(looper, this);
        this.tracker = TrackerFactory.getDefault();
    }

    public void setOnClosedCallback(Runnable task) {
        this.closeCallback = task;
    }

    public void setListener(MediaPipelineListener listener) {
        this.listener = listener;
    }

    public void setGraph(GraphMutator graph) {
        this.graph = graph;
    }

    @Override
    public <N extends MediaNode> NodeController<N> addNode(int nodeId, String name, NodeFactory<N> factory) throws Throwable {
        checkThread();
        // The host is handed to the factory as the new node's context before it receives the peer;
        // if the factory throws, nothing is added.
        final MediaNodeHost<N> node = new MediaNodeHost<>(this, nodeId, name);

        N peer = factory.newMediaNode(node);
        node.setResult(peer);
        this.nodes.add(node);

        // A node added while STARTED sends the pipeline back to STARTING without dispatching, so
        // the next dispatch wires and starts it; the listener is not told of this change.
        switch (state) {
            // if the graph execution have started, set the new state to STARTING again to connect them
            case STARTED:
                setState(State.STARTING);
                break;
            case STOPPED:
            case STARTING:
                // the graph is constructing, do nothing
                break;
        }

        return node;
    }

    @Override
    public <N extends MediaNode> NodeController<N> getNode(int nodeId) {
        // Returns null when no node has the id; the cast is unchecked.
        return (NodeController<N>)findNode(nodeId);
    }

    private AbstractMediaNode<?> findNode(int nodeId) {
        checkThread();
        for (AbstractMediaNode<?> node: this.nodes) {
            if (nodeId == node.nodeId) {
                return node;
            }
        }
        return null;
    }

    /**
     * Allowed from any state. With an error already reported, the state becomes STARTING but
     * dispatch goes no further.
     */
    public void start() {
        checkThread();
        state = State.STARTING;
        dispatch();
    }

    @Override
    public void stop() {
        checkThread();
        if (State.STOPPED == this.state) {
            return;
        }
        state = State.STOPPING;
        dispatch();
    }

    @Override
    public boolean isStopped() {
        return State.STOPPED == this.state;
    }

    @Override
    public int getNodeId(NodeController<?> controller) {
        return ((AbstractMediaNode)controller).getNodeId();
    }

    @Override
    public void close() {
        checkThread();
        // Marking closing first lets stopNodes finish the close later if some node can't reach
        // LOADED now; a failing transition is ignored so that each node still gets the request.
        closing = true;
        for (AbstractMediaNode<?> node : nodes) {
            try {
                node.transition(MediaNode.State.LOADED);
            } catch (Throwable e) {
            }
        }
        tryFinishClose();
    }

    /**
     * Closes every LOADED node. Once all nodes are LOADED in one pass, it marks the pipeline
     * closed and runs the callback a single time; with no nodes this happens at once. stopNodes
     * calls this again while closing, so closeNode can reach the same node more than once.
     */
    private void tryFinishClose() {
        boolean allSafe = true;
        for (AbstractMediaNode<?> node : nodes) {
            if (node.isLoaded()) {
                node.closeNode();
            } else {
                allSafe = false;
            }
        }

        if (allSafe && !this.closed) {
            this.closed = true;
            Logger6.i(TAG, "closed");
            if (null != this.closeCallback) {
                this.closeCallback.run();
            }
        }
    }

    private void dispatch() {
        // A nested call from a node callback during step is dropped, not queued.
        if (this.inDispatch) {
            // don't invoke this twice
            return;
        }
        if (State.STARTING == state && this.hasError()) {
            // don't start the nodes after an error has been reported
            return;
        }
        this.inDispatch = true;
        try {
            step();
        } catch (Throwable e) {
            // Failures from step are reported with source 0, and the guard is still cleared
            // afterward.
            reportError(null, e, 0);
        }
        this.inDispatch = false;
    }

    private void step() throws Throwable {
        switch (this.state) {
            case STARTED:
            case STARTING:
                // connect or disconnect nodes
                this.graph.mutate(this, this);
                break;
        }

        // The state is read again because mutate may change it, for example by adding a node while
        // STARTED.
        switch (this.state) {
            case STOPPING:
                stopNodes();
                break;
            case STARTING:
                startNodes();
                break;
        }
    }

    void onNodeUpdated(AbstractMediaNode<?> node) {
        checkThread();
        dispatch();
    }

    void onNodeProgress(AbstractMediaNode<?> node, int muxeMask) {
        checkThread();
        if (this.inDispatch) {
            return;
        }
        dispatch();
    }

    void onNodeEvent(AbstractMediaNode<?> node, int event) {
        checkThread();
        dispatch();
    }

    private void startNodes() {
        // Each round asks every node to move toward EXECUTING and counts the ones that report a
        // change, then reruns the mutator so newly started nodes can be wired. If two nodes change
        // in round one and none in round two, mutate runs once and the loop ends.
        for (;;) {
            int changes = 0;
            for (AbstractMediaNode<?> node : this.nodes) {
                try {
                    if (node.transition(MediaNode.State.EXECUTING)) {
                        ++changes;
                    }
                } catch (Throwable e) {
                    // Source 257 is logged as 0x101. A failing node counts as no change, so it
                    // can't keep the loop going.
                    reportError(node, e, 257);
                }
            }

            if (0 == changes) {
                // the transition requests are settled
                break;
            }

            try {
                // allow the start state change to affect the graph
                this.graph.mutate(this, this);
            } catch (Throwable e) {
                reportError(null, e, 1);
                break;
            }
        }

        // Otherwise the pipeline stays STARTING until a later node callback dispatches again; an
        // empty node list counts as ready.
        if (allNodesReady()) {
            this.setState(State.STARTED);
        }
    }

    private void stopNodes() throws Throwable {
        // && skips releaseNodes on any dispatch where a node was still executing, so STOPPED and
        // any pending close wait for a later dispatch on which both checks pass.
        if (deactivateNodes() && releaseNodes()) {
            this.setState(State.STOPPED);
            if (this.closing) {
                tryFinishClose();
            }
        }
    }

    /**
     * Holds loaded and idle nodes at their level and moves executing ones toward IDLE. Returns
     * false if any node was executing, or switching to or from EXECUTING, when checked, even
     * though it was just asked to go idle.
     */
    private boolean deactivateNodes() throws Throwable {
        MediaNode.State state;
        boolean allSate = true;
        for (AbstractMediaNode<?> node : this.nodes) {
            state = node.getState();
            switch (state) {
                case LOADED:
                case IDLE_TO_LOADED:
                case LOADED_TO_IDLE:
                    node.transition(MediaNode.State.LOADED);
                    break;
                case IDLE:
                    node.transition(MediaNode.State.IDLE);
                    break;
                case EXECUTING:
                case EXECUTING_TO_IDLE:
                case IDLE_TO_EXECUTING:
                    allSate = false;
                    node.transition(MediaNode.State.IDLE);
                    break;
                default:
                    Logger6.e(TAG, "unexpected node state in EXECUTING_TO_IDLE: (%d, %s) %s", node.getNodeId(), node.getName(), state);
                    break;
            }
        }
        return allSate;
    }

    /**
     * Moves idle and mid-load nodes toward LOADED and returns true only if none were in those
     * states; nodes in other states are only logged and don't hold back the result.
     */
    private boolean releaseNodes() throws Throwable {
        MediaNode.State state;
        boolean allDead = true;
        for (AbstractMediaNode<?> node : this.nodes) {
            state = node.getState();
            switch (state) {
                case LOADED:
                    break;
                case IDLE_TO_LOADED:
                case LOADED_TO_IDLE:
                case IDLE:
                    allDead = false;
                    node.transition(MediaNode.State.LOADED);
                    break;
                default:
                    Logger6.e(TAG, "unexpected node state in IDLE_TO_LOADED: (%d, %s) %s", node.getNodeId(), node.getName(), state);
                    break;
            }
        }
        return allDead;
    }

    /**
     * The listener hears only STARTED, STOPPED and DEAD, never the transitional states.
     */
    private void setState(State state) {
        if (this.state == state) {
            return;
        }
        Logger6.d(TAG, "state change: %s -> %s", this.state, state);
        this.state = state;
        this.dumpGraph();
        switch (this.state) {
            case STARTED:
            case STOPPED:
            case DEAD:
                if (null != this.listener) {
                    this.listener.onStateChanged(this);
                }
                break;
        }
    }

    private boolean allNodesReady() {
        for (AbstractMediaNode<?> node : this.nodes) {
            if (!node.isExecuting()) {
                return false;
            }
        }
        return true;
    }

    public void processNodes() {
        checkThread();
        for (AbstractMediaNode<?> node : this.nodes) {
            if (node.isDetached()) {
                node.sendEndOfStream();
            }
        }
    }

    private boolean hasError() {
        return this.error != null;
    }

    void reportError(AbstractMediaNode<?> node, Throwable cause, int error) {
        checkThread();
        // Overwrites any earlier error, using NO_ID and an empty name when no node is given; the
        // listener is told before the tracker.
        this.error = new MediaPipelineException(cause);
        this.error.nodeId = (null != node) ? node.getNodeId() : MediaGraph.NO_ID;
        this.error.nodeName = (null != node) ? node.getName() : "";
        this.error.source = error;

        final String message = String.format(Locale.ROOT, "Node(%d, %s) onError source=0x%x", this.error.nodeId, this.error.nodeName, error);

        Logger6.logThrowable(TAG, cause, message);

        if (null != this.listener) {
            this.listener.onError(this, this.error);
        }

        this.tracker.reportError(0, cause, message, null);
    }

    void notifyNodeFloat(AbstractMediaNode<?> controller, float value) {
        checkThread();
        if (null != this.listener) {
            this.listener.onNodeFloat(this, controller, value);
        }
    }

    void notifyNodeInt(AbstractMediaNode<?> controller, int value) {
        checkThread();
        if (null != this.listener) {
            this.listener.onNodeInt(this, controller, value);
        }
    }

    void post(Runnable runnable, Object token) {
        ThreadUtils.postAtUptime(this.handler, runnable, token);
    }

    void sendMessage(int messageId, int aux1, int aux2, Handler.Callback callback) {
        // The callback travels as the message object, so handleMessage routes the message back to
        // it on the pipeline thread; aux1 and aux2 become arg1 and arg2.
        final Message m = this.handler.obtainMessage(messageId, aux1, aux2, callback);
        m.sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.obj instanceof Handler.Callback) {
            return ((Handler.Callback)msg.obj).handleMessage(msg);
        }
        return false;
    }

    @Override
    public void connect(NodeController<?> source, int sourceIndex, NodeController<?> target, int targetIndex) {
        AbstractMediaNode sourceNodeHolder = (MediaNodeHost)source;
        AbstractMediaNode targetNodeHolder = (MediaNodeHost)target;
        // Both controllers must be MediaNodeHost, or the casts throw. The source gets the target's
        // getOutputPort result as its output, and the target gets the source's getInputPort result
        // as its input; only then is the edge recorded.
        MediaInputPort dataInput = ((MediaNode)sourceNodeHolder.get()).getInputPort(sourceIndex);
        MediaTag dataOutput = ((MediaNode)targetNodeHolder.get()).getOutputPort(targetIndex);

        ((MediaNode)sourceNodeHolder.get()).setOutputPort(sourceIndex, dataOutput);
        ((MediaNode)targetNodeHolder.get()).setInputPort(targetIndex, dataInput);

		// One Port goes on both nodes; dumpGraph and isConnected read it only from the source
		// side, so each edge is logged once.
		Port edge = new Port(sourceNodeHolder, sourceIndex, targetNodeHolder, targetIndex);
		sourceNodeHolder.addPort(edge);
		targetNodeHolder.addPort(edge);
    }

    private void dumpGraph() {
        Logger6.v(TAG, "MediaGraph:");

        for (AbstractMediaNode<?> node : this.nodes) {
            for (Port edge : node.ports) {
                if (edge.isSource(node)) {
                    AbstractMediaNode<?> targetNode = edge.target;
                    Logger6.v(TAG, "  Node(%d, %s) Port %d -> Node(%d, %s) Port %d", node.getNodeId(), node.getName(), edge.sourcePort, targetNode.getNodeId(), targetNode.getName(), edge.targetPort);
                }
            }
        }
    }

    @Override
    public <N extends MediaNode> boolean isConnected(NodeController<N> identifier, int sourceIndex) {
        MediaNodeHost<?> source = (MediaNodeHost<?>)identifier;
        for (Port edge : source.ports) {
            if (edge.isSource(source) && edge.sourcePort == sourceIndex) {
                return true;
            }
        }

        return false;
    }

    Thread getLooperThread() {
        return this.handler.getLooper().getThread();
    }

    private void checkThread() {
        ThreadUtils.checkThread(this.handler);
    }

}
