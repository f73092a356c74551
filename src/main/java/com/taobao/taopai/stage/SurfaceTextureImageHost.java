/*
 * Owns a SurfaceTexture bound to a pooled external OES texture and turns its frame-available
 * events into a three-state latch driven on the GL thread. Events hop to the GL handler. From
 * idle, a frame is latched at once and the listener is notified. While a frame is latched, a new
 * event only marks it pending. advanceState, called once per update, returns to idle or latches
 * the pending frame. getFrames hands out retained references to the pooled texture.
 */
package com.taobao.taopai.stage;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.os.Build;

import com.taobao.taopai.ref.PassRef;

import app.support.Logger6;
import app.support.ThreadUtils;

/**
 * Hosts a SurfaceTexture bound to an external OES texture.
 */
public class SurfaceTextureImageHost extends ResultListener implements SurfaceTexture.OnFrameAvailableListener, com.taobao.taopai.mediafw.MediaSource {
    private final com.taobao.taopai.opengl.GLContext executor;
    /**
     * Pooled texture. Each getFrames() call hands out one more retained reference.
     */
    private com.taobao.taopai.ref.PooledRef<com.taobao.taopai.opengl.GLTextureImage> textureRef;
    private SurfaceTexture surfaceTexture;
    private long timestamp;
    private final Consumer2 listener;
    // rotation transform for camera orientation
    private int orientation;
    private int state;
    // a frame has been latched into the texture
    private boolean latched;

    public SurfaceTextureImageHost(com.taobao.taopai.opengl.GLContext executor, Consumer2 listener) {
        this.executor = executor;
        this.listener = listener;
        final com.taobao.taopai.opengl.GLTextureImage texture = com.taobao.taopai.opengl.GLTextureFactory.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        textureRef = new com.taobao.taopai.ref.PooledRef<>(texture, com.taobao.taopai.opengl.GLTextureImage.RECYCLER);

        this.surfaceTexture = new SurfaceTexture(textureRef.get().textureId);
        // On SDK 23 and later, callbacks are delivered on the GL handler. Otherwise they may
        // arrive on another thread, and onFrameAvailable reposts them.
        if (23 <= Build.VERSION.SDK_INT) {
            surfaceTexture.setOnFrameAvailableListener(this, executor.getHandler());
        } else {
            surfaceTexture.setOnFrameAvailableListener(this);
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Each call retains the texture once more, so every caller owns one reference and must release
     * it.
     */
    @Override
    public @PassRef
    com.taobao.taopai.ref.PooledRef<com.taobao.taopai.opengl.GLTextureImage> getFrames() {
        return textureRef.retain();
    }

    /**
     * Another frame arrived while one was latched: advanceState takes it in.
     */
    public boolean needsRefresh() {
        return 2 == state;
    }

    // state: 0 idle, 1 frame latched, 2 another frame pending
    public void advanceState() {
        switch (state) {
            case 1:
                state = 0;
                break;

            case 2:
                updateTexture();
                state = 1;
                break;
        }
    }

    /**
     * Both fields are nulled after release, so repeated calls do nothing and later queued frame
     * events are ignored.
     */
    public void release() {
        if (null != textureRef) {
            textureRef.release();
            textureRef = null;
        }

        if (null != surfaceTexture) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (ThreadUtils.isOnHandlerThread(executor.getHandler())) {
            handleFrameAvailable();
        } else {
            executor.post(this::handleFrameAvailable);
        }
    }

    private void handleFrameAvailable() {
        if (null == surfaceTexture) {
            return;
        }

        // The frame is latched before the listener is called, so hasFrame is already true inside
        // accept.
        switch (state) {
            case 0:
                updateTexture();
                state = 1;
                listener.accept(this);
                break;

            case 1:
                state = 2;
                break;

            case 2:
                Logger6.warn("SurfaceTextureImageHost", "unexpected frame available event");
                break;
        }
    }

    @Override
    public boolean hasFrame() {
        return latched;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * updateTexImage latches the newest frame. The transform is then rotated by orientation about
     * texture-space centre (0.5, 0.5). On any error the timestamp and latched flag keep their
     * previous values.
     */
    private void updateTexture() {
        if (null == surfaceTexture) {
            return;
        }
        try {
            // match textures to sources
            surfaceTexture.updateTexImage();
            // get transform matrix
            surfaceTexture.getTransformMatrix(parameters);
            // rotate by the orientation angle
            if (0 != orientation) {
                com.taobao.taopai.opengl.MatrixUtils.rotate(parameters, 0, 0.5f, 0.5f, orientation);
            }
            // Taken from SurfaceTexture, which reports nanoseconds.
            timestamp = surfaceTexture.getTimestamp();
            latched = true;
        } catch (Throwable ex) {
            Logger6.error("SurfaceTextureImageHost", "", ex);
        }
    }

}
