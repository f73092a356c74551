package com.taobao.taopai.stage;

import com.taobao.taopai.opengl.GLTextureImage;
import com.taobao.taopai.ref.PooledRef;

/**
 * What a stage host renders from: the input frames, their mode and a 4x4 transform.
 */
public abstract class ResultListener {

    protected int mode;

    /**
     * The input's transform matrix, column-major.
     */
    protected final float[] parameters = new float[16];

    /**
     * The current input frame, retained for the caller; null when there is none.
     */
    public PooledRef<GLTextureImage> getFrames() {
        return null;
    }

    /**
     * The input's transform matrix, for the renderer to sample the frame with.
     */
    public float[] getMatrix() {
        return parameters;
    }

    /**
     * Whether the input holds a frame to render.
     */
    public boolean hasFrame() {
        return true;
    }
}
