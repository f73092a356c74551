// Stand-in for the Taopai GL engine's window-surface maker (com.taobao.taopai.opengl.GLSurfaceTextures): a render
// target over the holder's surface; no EGL window surface is made.
package com.taobao.taopai.opengl;

import android.view.SurfaceHolder;

public class GLSurfaceTextures {

    public GLTexture create(SurfaceHolder holder) {
        return new GLTexture(holder.getSurface());
    }
}
