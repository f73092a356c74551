package com.taobao.android.librace;

import android.opengl.GLES20;

/**
 * GL texture calls of the engine's textures.
 */
public class GLTextureHelper {

    public static void deleteTexture(int textureId) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
