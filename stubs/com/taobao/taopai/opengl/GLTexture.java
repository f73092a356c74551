// Stand-in for the Taopai GL engine's render target (com.taobao.taopai.opengl.GLTexture): a surface to draw into,
// with the timestamp of the frame drawn last.
package com.taobao.taopai.opengl;

import android.view.Surface;

public class GLTexture implements AutoCloseable {

    private final Surface surface;
    private long timestamp;

    public GLTexture(Surface surface) {
        this.surface = surface;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Marks the surface's size as changed; there is no EGL surface to remake.
     */
    public void invalidate() {
    }

    @Override
    public void close() {
    }
}
