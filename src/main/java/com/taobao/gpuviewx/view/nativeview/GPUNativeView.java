/*
 * Shows a platform view's content in the GPU view tree by reading it as image media backed by a
 * SurfaceTexture on a GL texture. fromNativeView builds the media from the view's measured size.
 * The media's constructor asks the render context for a texture, and its callback creates the
 * SurfaceTexture, binds it to the view, and waits up to one second for a first frame. Each
 * onFrameAvailable wakes that wait and signals a new frame. getTexture latches the newest frame
 * when the renderer asks for it.
 */
package com.taobao.gpuviewx.view.nativeview;

import android.graphics.SurfaceTexture;

import com.taobao.gpuviewx.view.GPUImageMediaView;

import tb.FrameRenderer;
import tb.GLTexture;
import tb.ImageMedia;
import tb.LogUtil;
import tb.RenderContext;
import tb.Texture;

public class GPUNativeView extends GPUImageMediaView {

    private static final String TAG = "GPUNativeView";

    @Override
    public void onRender(FrameRenderer frameRenderer, boolean isFrameDrop) {
        super.onRender(frameRenderer, isFrameDrop);
    }

    public static class SurfaceTextureMedia extends ImageMedia implements SurfaceTexture.OnFrameAvailableListener {

        private SurfaceTexture surfaceTexture;
        private GLTexture texture = new GLTexture();
        private boolean frameAvailable = false;

        public SurfaceTextureMedia(RenderContext renderContext, NativeView platformView, int design_width, int design_width1) {
            // The callback ignores both of its arguments and always calls setupSurface with the
            // passed sizes, so texture must hold a valid id by the time it runs.
            renderContext.allocTextures((result0, result) -> setupSurface(design_width, design_width1, renderContext, platformView), new GLTexture[]{texture});
        }

        private void setupSurface(int width, int width1, RenderContext renderContext1, NativeView platformView) {
            surfaceTexture = new SurfaceTexture(texture.getTextureId());
            surfaceTexture.setDefaultBufferSize(width, width1);
            Runnable runnable = () -> registerFrameListener();
            runnable.run();
            platformView.bindSurfaceTexture(surfaceTexture);
            platformView.postInvalidate();

            synchronized (surfaceTexture) {
                try {
                    LogUtil.log("NativeViewImageMedia", new String[]{"start wait"});
                    // Blocks the calling thread until onFrameAvailable calls notify on this same
                    // object or one second passes, whichever comes first.
                    surfaceTexture.wait(1000);
                    LogUtil.log("NativeViewImageMedia", new String[]{"finish wait"});
                } catch (InterruptedException e) {
                }
            }
        }

        private void registerFrameListener() {
            surfaceTexture.setOnFrameAvailableListener(this);
        }

        @Override
        public Texture getTexture() {
            // updateTexImage latches the most recent frame into the texture and must run on the
            // thread whose GL context owns it; the matrix read next matches that frame.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transformMatrix);

            return texture;
        }

        @Override
        public boolean isReady() {
            return frameAvailable;
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            synchronized (this.surfaceTexture) {
                LogUtil.log("NativeViewImageMedia", new String[]{"onFrameAvailable"});
                this.surfaceTexture.notify();
            }

            // Only the first frame sets the flag and calls notifyReady, so isReady stays false
            // until a frame arrives; later frames skip this block.
            if (!frameAvailable) {
                LogUtil.logMatrix(transformMatrix);
                frameAvailable = true;
                notifyReady();
            }

            notifyFrameAvailable(false);
        }
    }

    public static final GPUNativeView fromNativeView(RenderContext renderContext, NativeView platformView) {
        GPUNativeView nativeViewRenderer = new GPUNativeView();
        nativeViewRenderer.setImageMedia(
                new SurfaceTextureMedia(renderContext, platformView, platformView.getMeasuredWidth(), platformView.getMeasuredHeight()));
        return nativeViewRenderer;
    }
}
