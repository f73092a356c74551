// Stand-in for the Taopai GL engine's texture image (com.taobao.taopai.opengl.GLTextureImage): a GL texture name
// handed between nodes.
package com.taobao.taopai.opengl;

import com.taobao.taopai.ref.PooledRef;

public class GLTextureImage {

    /** Pooled images go back to nothing: a stand-in texture holds no GPU memory. */
    public static final PooledRef.Recycler<GLTextureImage> RECYCLER = (pooled, refCount) -> { };

    private static int lastName;

    public int textureId;
    /** GL_TEXTURE_2D or an external OES target. */
    public int target;
    public int width;
    public int height;
    /**
     * What the image was made from, or null.
     */
    public Object source;

    /** Gives the texture name back; a stand-in image holds no GPU memory. */
    public void close() {
        textureId = 0;
    }

    static synchronized int nextName() {
        return ++lastName;
    }
}
