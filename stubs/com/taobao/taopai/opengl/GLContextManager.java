// Stand-in for the GL engine's set of shared GL contexts (com.taobao.taopai.opengl.GLContextManager): the command
// queues of GLContext, the first one primary. No GL device is behind them, so no device description is known (the
// session factory then records on one thread and reports no device).
package com.taobao.taopai.opengl;

import com.taobao.retrovk.opengl.GraphicsDeviceDesc;

public class GLContextManager {

    private final GLContext[] contexts;

    private final EglProvider eglProvider;

    GLContextManager(GLContext[] contexts, EglProvider eglProvider) {
        this.contexts = contexts;
        this.eglProvider = eglProvider;
    }

    public GLContext getContext(int index) {
        return index < contexts.length ? contexts[index] : null;
    }

    public int getContextCount() {
        return contexts.length;
    }

    public GraphicsDeviceDesc getDeviceDesc(int index) {
        return null;
    }

    public GraphicsDeviceDesc getPrimaryDeviceDesc() {
        return null;
    }

    public EglProvider getEglProvider() {
        return eglProvider;
    }

    /**
     * A user (such as a transcoder) holds the contexts until it releases them; the contexts here
     * hold no GL objects, so only the count is kept.
     */
    public synchronized void acquire() {
        ++users;
    }

    public synchronized void release() {
        --users;
    }

    private int users;
}
