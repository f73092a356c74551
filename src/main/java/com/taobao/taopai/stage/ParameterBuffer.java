/*
 * Supplies a renderer with one long-lived texture image and a parameter array, both updated in
 * place. Each update rewrites the image's size and copies new parameters rather than allocating a
 * new frame.
 */
package com.taobao.taopai.stage;

import app.support.Logger6;
import com.taobao.taopai.opengl.GLTextureImage;
import com.taobao.taopai.ref.PooledRef;

public class ParameterBuffer extends ResultListener {
    private final PooledRef<GLTextureImage> frames = new PooledRef<>(new GLTextureImage(), this::onRecycleRejected);

    public ParameterBuffer() {
        // frames wraps the same GLTextureImage for the buffer's whole lifetime; updateParameters
        // changes it rather than replacing it.
        this.frames.retain(); // frames should stay alive
        this.mode = 1;
    }

    public void updateParameters(int width, int height, float[] params) {
        GLTextureImage target = frames.get();
        target.height = height;
        target.width = width;
        target.source = null;
        // Copies exactly parameters.length values, so params must be at least that long.
        System.arraycopy(params, 0, parameters, 0, parameters.length);
    }

    @Override
    public PooledRef<GLTextureImage> getFrames() {
        // Each call retains once more, and every caller receives the same pooled image.
        return frames.retain();
    }

    /**
     * logs an unexpected recycle of the retained image
     * @param result recycled object
     */
    private void onRecycleRejected(PooledRef<GLTextureImage> result, int signature) {
        Logger6.d("ExternalImageHost", "bogus recycle attempt");
    }
}
