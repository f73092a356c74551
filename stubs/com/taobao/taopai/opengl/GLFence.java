// Stand-in for the Taopai GL engine's sync fence (com.taobao.taopai.opengl.GLFence): with no EGL here a fence is
// signalled at once, and close only marks it spent.
package com.taobao.taopai.opengl;

public class GLFence implements AutoCloseable {

    private boolean closed;

    @Override
    public void close() {
        closed = true;
    }
}
