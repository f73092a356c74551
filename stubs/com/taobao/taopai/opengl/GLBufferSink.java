// Stand-in for the Taopai GL engine's offscreen buffer (com.taobao.taopai.opengl.GLBufferSink): a texture image that a
// drawer samples from.
package com.taobao.taopai.opengl;

public class GLBufferSink extends GLTextureImage {

    /** The bytes last uploaded, as a vertex buffer keeps them. */
    public java.nio.ByteBuffer data;

    public void upload(java.nio.ByteBuffer data, int size, int usage) {
        this.data = data;
    }
}
