/*
 * Turns SurfaceHolder lifecycle callbacks into render outputs on the GL thread. Each callback is
 * posted to the GL context. A created surface gets a GLTexture output in the slot of its
 * registered holder, a size change rebinds that output through the host, and a destroyed or
 * replaced holder is unbound and closed. surfaceHolders records which holder is registered per
 * slot, while boundHolders records which holder actually has an output.
 */
package com.taobao.taopai.stage;

import android.view.SurfaceHolder;

import app.support.Logger6;

public class SurfaceOutputController
        extends Stage2
        implements SurfaceHolder.Callback {
    public static final int MAX_RENDER_OUTPUT_NUM = 2;
    private final StageHost2 renderer;
    private final com.taobao.taopai.opengl.GLContext executor;
    public static final int RENDER_OUTPUT_INDEX_MAIN = 0;
    public static final int RENDER_OUTPUT_INDEX_STICKER = 1;
    /**
     * Holders registered by the setters, indexed by the RENDER_OUTPUT_INDEX constants.
     * createOutput matches against these.
     */
    private SurfaceHolder[] surfaceHolders = new SurfaceHolder[MAX_RENDER_OUTPUT_NUM];
    /**
     * Holders that got an output. Resize and release match against these, so a holder whose output
     * creation failed is ignored by both.
     */
    private SurfaceHolder[] boundHolders = new SurfaceHolder[MAX_RENDER_OUTPUT_NUM];
    protected com.taobao.taopai.opengl.GLTexture[] outputs = new com.taobao.taopai.opengl.GLTexture[MAX_RENDER_OUTPUT_NUM];

    public SurfaceOutputController(
            StageHost2 renderer
    ) {
        this.renderer = renderer;
        this.executor = renderer.getGlContext();
    }

    /**
     * Sets the main output surface.
     *
     * @param surface the surface to render into, or null to disable rendering.
     */
    public void setMainSurface(SurfaceHolder surface) {
        // The callback is removed at once so no new events arrive for the old holder. Its release
        // is posted, so it runs after any events already queued for it.
        SurfaceHolder oldSurface = surfaceHolders[RENDER_OUTPUT_INDEX_MAIN];
        if (null != oldSurface) {
            oldSurface.removeCallback(this);
            executor.post(() -> releaseMainOnThread(oldSurface));
        }

        surfaceHolders[RENDER_OUTPUT_INDEX_MAIN] = surface;

        if (null != surface) {
            surface.addCallback(this);
        }
    }

    private void releaseMainOnThread(SurfaceHolder surface) {
        releaseOutput(surface);
    }

    private void handleCreated(SurfaceHolder surface) {
        createOutput(surface);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        executor.post(() -> handleCreated(holder));
    }

    private void handleSizeChange(SurfaceHolder holder, int width, int height) {
        resizeOutput(holder, width, height);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        executor.post(() -> handleSizeChange(holder, width, height));
    }

    /**
     * Scans the two slots for the holder. An unknown holder is ignored. The output is invalidated
     * before the host rebinds it at the new size.
     */
    private void resizeOutput(SurfaceHolder surface, int width, int height) {
        int index = 0;
        for (; index < MAX_RENDER_OUTPUT_NUM; ++index) {
            if (surface == boundHolders[index]) {
                break;
            }
        }
        if (index < MAX_RENDER_OUTPUT_NUM) {
            if (null == outputs[index]) {
                Logger6.warn("SurfaceOutput", "ignoring size change, no surface");
                return;
            }
            outputs[index].invalidate();
            renderer.bindSurfaceTimed(outputs[index], index, width, height);
        }
    }

    private void handleDestroyed(SurfaceHolder holder) {
        releaseOutput(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        executor.post(() -> handleDestroyed(holder));
    }

    /**
     * Only holders still registered get an output, so a create event for a holder replaced in the
     * meantime does nothing. If creation throws, boundHolders stays empty for that slot.
     */
    private void createOutput(SurfaceHolder surface) {
        int index = 0;
        for (; index < MAX_RENDER_OUTPUT_NUM; ++index) {
            if (surface == surfaceHolders[index]) {
                break;
            }
        }
        if (index < MAX_RENDER_OUTPUT_NUM) {
            com.taobao.taopai.opengl.GLSurfaceTextures allocator = executor.getSurfaceTextures();
            try {
                outputs[index] = allocator.create(surface);
            } catch (Exception ex) {
                Logger6.error("SurfaceOutput", "surface maybe invalid", ex);
                return;
            }
            boundHolders[index] = surface;
        }
    }

    private void releaseOutput(SurfaceHolder surface) {
        int index = 0;
        for (; index < MAX_RENDER_OUTPUT_NUM; ++index) {
            if (surface == boundHolders[index]) {
                break;
            }
        }
        if (index < MAX_RENDER_OUTPUT_NUM) {
            // The host is unbound from the slot before the texture is closed, so it no longer
            // holds an output that is about to close.
            renderer.bindSurfaceTimed(null, index, 0, 0);
            if (null != outputs[index]) {
                outputs[index].close();
                outputs[index] = null;
            }
            boundHolders[index] = null;
        }
    }
}
