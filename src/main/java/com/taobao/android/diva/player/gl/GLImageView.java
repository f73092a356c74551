/*
 * Renders one bitmap at a time on a GLTextureView with an ES 2.0 context. setTargetImageBitmap
 * hands the bitmap to the renderer's BitmapTextureShader, and each onDrawFrame clears the surface
 * and draws it with the projection matrix from ViewportProjection, which is updated on every
 * surface size change.
 */
package com.taobao.android.diva.player.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLImageView extends GLTextureView {
    private ImageRenderer mImageRender;

    public GLImageView(Context context) {
        super(context);
        this.init(context);
    }

    public GLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public GLImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * Every constructor requests an ES 2.0 context and installs its own ImageRenderer.
     */
    private void init(Context context) {
        this.setEGLContextClientVersion(2);
        this.mImageRender = new ImageRenderer();
        this.setRenderer(this.mImageRender);
        this.setRenderMode(0);
    }

    public void setTargetImageBitmap(Bitmap bmp) {
        if (this.mImageRender != null) {
            // This does not redraw by itself; GLDivaView.draw follows it with requestRender.
            this.mImageRender.program.setBitmap(bmp);
        }

    }

    /**
     * The color is stored and applied only in onSurfaceCreated, so a change after the surface
     * exists shows only once the surface is created again.
     */
    protected void setClearColor(float[] color) {
        if (this.mImageRender != null) {
            this.mImageRender.setClearColor2(color);
        }

    }

    static class ImageRenderer implements GLTextureView.Renderer {
        private BitmapTextureShader program = new BitmapTextureShader();
        private ViewportProjection projection = new ViewportProjection();
        private float[] clearColor = new float[]{1.0F, 1.0F, 1.0F, 1.0F};

        @Override
        public void onSurfaceCreated(GL10 glUnUsed, EGLConfig config) {
            // Arrays with fewer than four entries are skipped, leaving the GL default clear color.
            if (this.clearColor != null && this.clearColor.length >= 4) {
                GLES20.glClearColor(this.clearColor[0], this.clearColor[1], this.clearColor[2], this.clearColor[3]);
            }

            this.program.onInit();
        }

        @Override
        public void onSurfaceChanged(GL10 glUnUsed, int width, int height) {
            // The projection is recomputed for each new size before the next onDrawFrame uses it.
            this.projection.setViewport(width, height);
        }

        @Override
        public boolean onDrawFrame(GL10 glUnUsed) {
            GLES20.glClear(16384);
            this.program.onDraw(this.projection.getProjectionMatrix());
            return true;
        }

        public void setClearColor2(float[] color) {
            this.clearColor = color;
        }
    }
}
