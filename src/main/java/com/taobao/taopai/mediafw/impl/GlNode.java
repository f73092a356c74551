/*
 * Media node that sends its commands and messages through a GLContext, with itself as the target,
 * and checks callers against that context's handler. The options value decides whether start or
 * close posts message 5.
 */
package com.taobao.taopai.mediafw.impl;

import android.support.annotation.NonNull;

import java.io.IOException;

import app.support.ThreadUtils;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.opengl.GLContext;
import com.taobao.taopai.opengl.GLSurface;

public class GlNode extends MessageNode {

    protected final GLContext glContext;
    protected final GLSurface surface;
    private final int options;

    public GlNode(@NonNull NodeContext context, @NonNull GLContext glContext) {
        this(context, glContext, 0);
    }

    public GlNode(@NonNull NodeContext context, @NonNull GLContext glContext, int options) {
        super(context);

        this.options = options;
        this.glContext = glContext;
        this.surface = this.glContext.getSurface();
    }

    /**
     * With the option set, posts message 5 and returns 1, the value of
     * MediaNode.RESULT_IN_PROGRESS, instead of running the MessageNode start.
     */
    @Override
    public int start() throws Throwable {
        if (this.markIdle()) {
            this.glContext.sendEmptyMessage(5, this);
            return 1;
        } else {
            return super.start();
        }
    }


    /**
     * Posts message 5 only when the option is clear; with it set, close does nothing here.
     */
    @Override
    public void close() throws IOException {
        if (!this.markIdle()) {
            this.glContext.sendEmptyMessage(5, this);
        }
    }

    @Override
    void sendCommand(int commandType) {
        // A command type already queued on the GL context is not queued again.
        if (this.glContext.hasMessages(commandType)) return;

        this.glContext.sendEmptyMessage(commandType, this);
    }

    @Override
    final void sendMessage(int messageId, int aux1, int aux2, Object msg) {
        // The node itself travels as the message object, which leaves no room for a caller's
        // payload.
        if (null != msg) {
            throw new IllegalArgumentException("object message is not supported");
        }
        this.glContext.sendMessage(messageId, aux1, aux2, this);
    }

    protected void assertThread() {
        ThreadUtils.checkThread(this.glContext.getHandler());
    }

    // option bit 30: the node is deactivated while idle
    private boolean markIdle() {
        return 0 != (this.options & 0x40000000);
    }
}
