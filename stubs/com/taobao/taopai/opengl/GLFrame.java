// Stand-in for the Taopai GL engine's frame (com.taobao.taopai.opengl.GLFrame): a render target with its viewport.
package com.taobao.taopai.opengl;

public class GLFrame {

    public GLTexture texture;
    public int flags;
    /** The framebuffer drawn into; 0 is the target's own surface. */
    public int framebuffer;
    public final int[] viewport = new int[4];

    public void setViewport(int x, int y, int width, int height) {
        viewport[0] = x;
        viewport[1] = y;
        viewport[2] = width;
        viewport[3] = height;
    }
}
