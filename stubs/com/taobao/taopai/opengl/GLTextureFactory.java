// Stand-in for the Taopai GL engine's texture maker (com.taobao.taopai.opengl.GLTextureFactory): a texture image of
// the given target with a fresh name; nothing is allocated on a GPU.
package com.taobao.taopai.opengl;

public class GLTextureFactory {

    public static GLTextureImage createTexture(int target) {
        GLTextureImage image = new GLTextureImage();
        image.textureId = GLTextureImage.nextName();
        image.target = target;
        return image;
    }
}
