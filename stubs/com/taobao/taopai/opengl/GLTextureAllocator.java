// Stand-in for the Taopai GL engine's texture allocator (com.taobao.taopai.opengl.GLTextureAllocator): makes render
// targets for surfaces and offscreen buffers; with no EGL here no GL object is made.
package com.taobao.taopai.opengl;

import android.view.Surface;

public class GLTextureAllocator {

    private final GLContext context;

    public GLTextureAllocator(GLContext context, Object options) {
        this.context = context;
    }

    public GLTexture createTexture(Surface surface) {
        return new GLTexture(surface);
    }

    /**
     * An offscreen buffer with a fresh texture name.
     */
    public GLBufferSink allocate(Object settings) {
        GLBufferSink buffer = new GLBufferSink();
        buffer.textureId = GLTextureImage.nextName();
        return buffer;
    }
}
