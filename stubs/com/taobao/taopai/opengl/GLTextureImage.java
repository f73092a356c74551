// Stand-in for the Taopai GL engine's texture image (com.taobao.taopai.opengl.GLTextureImage): a GL texture name
// handed between nodes.
package com.taobao.taopai.opengl;

public class GLTextureImage {

    public int textureId;
    public int width;
    public int height;
    /**
     * What the image was made from, or null.
     */
    public Object source;
}
