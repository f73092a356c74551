/*
 * Base for nodes that run their work as handler messages. Public calls and subclass helpers encode
 * a command as a message code, and handleMessage decodes it and calls an overridable hook.
 * Configure, start, stop and release update a private state field and report their outcome through
 * context.sendMessage, whose kinds 0 to 3 setFlag maps onto node states. Input, output and code-0
 * messages are dropped unless that field is EXECUTING. Throwables from every hook except
 * onPortMessage are caught and reported with a per-hook code. Queuing itself is left to
 * sendCommand and sendMessage.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.NodeContext;

abstract class MessageNode extends BaseMediaNode implements Handler.Callback {
    public MessageNode(NodeContext context) {
        super(context);
    }

    @Override
    public int process() throws Throwable {
        // Configure (code 4) is posted only after validateConfig passes; a negative result is
        // returned unchanged.
        final int r = validateConfig();
        if (r < 0) {
            return r;
        }
        postCommand(4);
        return 1;
    }

    @Override
    public final int flush() throws Throwable {
        // Start (code 1) is posted after validateStart; finish posts stop (code 2)
        // unconditionally.
        final int r = validateStart();
        if (r < 0) {
            return r;
        }
        postCommand(1);
        return 1;
    }

    @Override
    public final int finish() {
        postCommand(2);
        return 1;
    }

    /**
     * Written only by the lifecycle handlers; it gates code 0, 8 and 9 messages and is separate
     * from the state set on the context.
     */
    private MediaNode.State state = MediaNode.State.LOADED;

    @Override
    public void setFlag(int i, int i1) {
        // Case 0 carries doConfigure's result, case 1 doStart's; cases 2 and 3 come from stop and
        // release.
        switch (i) {
            case 0:
                setStateFromResult(i1);
                break;
            case 1:
                setExecutingState(i1);
                break;
            case 2:
                markIdle();
                break;
            case 3:
                markLoaded();
                break;
        }
    }

    @Override
    protected final void onEndOfStream(int i) {
        // End of stream becomes a teardown message (code 3) carrying the slot in arg1.
        sendMessage(3, i, 0, null);
    }

    private void postCommand(int command) {
        sendMessage(command, 0, 0, null);
    }

    protected final void postInput(int i) {
        // The port index rides in the upper bits: postInput(3) sends 0x30008, which handleMessage
        // splits into code 8 and port 3.
        sendCommand((i << 16) + 8);
    }

    protected final void postOutput(int i) {
        sendCommand((i << 16) + 9);
    }

    protected final void postDefaultEvent() {
        postEvent(0);
    }

    protected final void postEvent(int i) {
        sendMessage(0, i, 0, null);
    }

    private void setStateFromResult(int result) {
        // A failed configure leaves the node LOADED.
        context.setState(0 == result ? MediaNode.State.IDLE : MediaNode.State.LOADED);
    }

    private void setExecutingState(int result) {
        context.setState(0 == result ? MediaNode.State.EXECUTING : MediaNode.State.IDLE);
    }

    private void markIdle() {
        context.setState(MediaNode.State.IDLE);
    }

    private void markLoaded() {
        context.setState(MediaNode.State.LOADED);
    }

    private void doConfigure() {
        int result = 0;
        try {
            onConfigure();
            // The state advances only when onConfigure returns normally; the result is reported
            // either way.
            state = MediaNode.State.IDLE;
        } catch (Throwable t) {
            result = -1;
            context.reportError(t, 0x0103);
        }
        context.sendMessage(0, result);
    }

    private void doStart() {
        int result = 0;
        try {
            onStart();
            state = MediaNode.State.EXECUTING;
        } catch (Throwable t) {
            result = -1;
            context.reportError(t, 0x0101);
        }
        context.sendMessage(1, result);
    }

    private void doStop() {
        try {
            onStop();
        } catch (Throwable t) {
            context.reportError(t, 0x0102);
        }
        // Stop and release change state and report success even when their hook throws.
        state = MediaNode.State.IDLE;
        context.sendMessage(2, 0);
    }

    private void doRelease() {
        try {
            onRelease();
        } catch (Throwable t) {
            context.reportError(t, 0x0104);
        }
        state = MediaNode.State.LOADED;
        context.sendMessage(3, 0);
    }

    private void dispatchWhenExecuting(int arg1, int arg2, Object obj) {
        // Messages arriving outside EXECUTING, for example after stop, are dropped without a
        // report.
        if (MediaNode.State.EXECUTING != state) {
            return;
        }
        try {
            onMessage(arg1, arg2, obj);
        } catch (Throwable t) {
            context.reportError(t, 0x0105);
        }
    }

    private void dispatchInput(int slot) {
        if (MediaNode.State.EXECUTING != state) {
            return;
        }
        try {
            onInput(slot);
        } catch (Throwable t) {
            context.reportError(t, 0x0108);
        }
    }

    private void dispatchOutput(int slot) {
        if (MediaNode.State.EXECUTING != state) {
            return;
        }
        try {
            onOutput(slot);
        } catch (Throwable t) {
            context.reportError(t, 0x0109);
        }
    }

    private void handleTeardown(int slot) {
        try {
            onTeardown(slot);
        } catch (Throwable t) {
            context.reportError(t, 0x0110);
        }
    }

    protected final void dispatchSecondary(int arg1, int arg2, Object obj) {
        // This and dispatchPrimary run in any state, and subclasses may also call them directly.
        try {
            onSecondaryMessage(arg1, arg2, obj);
        } catch (Throwable t) {
            context.reportError(t, 0x0106);
        }
    }

    protected final void dispatchPrimary(int arg1, int arg2, Object obj) {
        try {
            onPrimaryMessage(arg1, arg2, obj);
        } catch (Throwable t) {
            context.reportError(t, 0x0107);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // low 16 bits: message code, upper bits: port index
        final int code = 0xFFFF & msg.what;
        // metadata is the port index packed by postInput or postOutput.
        final int metadata = msg.what >> 16;

        switch (code) {
            case 1:
                doStart();
                break;

            case 2:
                doStop();
                break;

            case 5:
                doRelease();
                break;

            case 4:
                doConfigure();
                break;

            case 0:
                dispatchWhenExecuting(msg.arg1, msg.arg2, msg.obj);
                break;

            case 3:
                handleTeardown(msg.arg1);
                break;

            case 6:
                dispatchSecondary(msg.arg1, msg.arg2, msg.obj);
                break;

            case 7:
                dispatchPrimary(msg.arg1, msg.arg2, msg.obj);
                break;

            case 8:
                dispatchInput(metadata);
                break;

            case 9:
                dispatchOutput(metadata);
                break;

            case 10:
                // onPortMessage runs in any state and without a try block.
                onPortMessage(metadata, msg.arg1, msg.arg2);
                break;
        }

        // Every message is treated as handled, including unknown codes.
        return true;
    }

    protected void onMessage(int arg1, int arg2, Object obj) throws Throwable {
    }

    protected void onSecondaryMessage(int arg1, int arg2, Object obj) throws Throwable {
    }

    protected void onPrimaryMessage(int arg1, int arg2, Object obj) throws Throwable {
    }

    protected void onConfigure() throws Throwable {
    }

    protected void onStop() throws Throwable {
    }

    protected void onStart() throws Throwable {
    }

    protected void onRelease() throws Throwable {
    }

    protected void onTeardown(int slot) throws Throwable {
    }

    protected void onInput(int slot) throws Throwable {
    }

    protected void onOutput(int slot) throws Throwable {
    }

    protected void onPortMessage(int port, int arg1, int arg2) {
    }

    protected int validateStart() throws Throwable {
        // A negative value stops flush before it posts start.
        return 0;
    }

    protected int validateConfig() throws Throwable {
        return 0;
    }

    abstract void sendCommand(int command);

    abstract void sendMessage(int what, int arg1, int arg2, Object obj);
}
