/*
 * Renders the host's output into an Android Surface. The surface, size, zoom and parameters are
 * set on the GL context's handler thread. onStart attaches the parameter buffer as the renderer,
 * wraps the stored surface in a GL texture and binds it to the host with the stored size. onStop
 * detaches the renderer and closes that texture.
 */
package com.taobao.taopai.stage;

import android.view.Surface;

import app.support.ThreadUtils;
import app.support.ValueConsumer;
import com.taobao.taopai.opengl.GLContext;
import com.taobao.taopai.opengl.GLTexture;

public class SurfaceStage extends Stage2 {
    private final StageHost2 host;

    private final TimedValue zoomState = new TimedValue();

    private final ParameterBuffer parameters = new ParameterBuffer();

    private final GLContext glContext;

    private GLTexture renderSurface;

    private ValueConsumer<SurfaceStage> callback;

    private Surface surface;

    private int width;

    private int height;

    public SurfaceStage(StageHost2 host) {
        this.host = host;
        this.glContext = host.getGlContext();
    }

    @Override
    protected void onStart() {
        host.attachRenderer(parameters);

        // Uses whatever surface and size setSurface stored before start; a later setSurface only
        // stores new values and does not rebind.
        renderSurface = glContext.getFactory().createSurfaceTexture(surface);

        host.bindSurface(renderSurface, width, height);
    }

    @Override
    protected void onStop() {
        host.attachRenderer(null);

        // renderSurface is assigned only in onStart, so onStop depends on onStart having run
        // first.
        renderSurface.close();
    }

    public void setParameters(int width, int height, float[] params) {
        ThreadUtils.checkThread(glContext.getHandler());

        parameters.updateParameters(width, height, params);
    }

    public void setZoom(float zoom) {
        ThreadUtils.checkThread(glContext.getHandler());

        // The same TimedValue instance is reused for every zoom change.
        zoomState.value = zoom;
        host.setViewState(zoomState);
    }

    public void setSurface(Surface surface, int width, int height) {
        ThreadUtils.checkThread(glContext.getHandler());

        this.surface = surface;
        this.width = width;
        this.height = height;
    }

    public void setCallback(ValueConsumer<SurfaceStage> callback) {
        this.callback = callback;
    }

    @Override
    protected void notifyCallback() {
        if (null != callback) {
            callback.accept(this);
        }
    }
}
