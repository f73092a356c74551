// Stand-in for the Taopai GL engine's texture factory (com.taobao.taopai.opengl.TextureFactory): hands out texture
// images with fresh names and the given size; nothing is allocated on a GPU.
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

public class TextureFactory {

    public static GLTextureImage create(int width, int height, int format, int type) {
        GLTextureImage image = GLTextureFactory.createTexture(GLES20.GL_TEXTURE_2D);
        image.width = width;
        image.height = height;
        return image;
    }
}
