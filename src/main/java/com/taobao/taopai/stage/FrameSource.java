/*
 * Feeds camera frames into the stage host and stamps them with a time relative to a base
 * timestamp. The CameraSurfaceHolder is wired to a SurfaceTextureImageHost's SurfaceTexture
 * between onStart and onStop. Frame info from the holder and timestamp updates are posted to the
 * GL context, so orientation and the base timestamp are only written on the GL thread. Each
 * latched frame is published to the host through setViewState with a time in seconds.
 */
package com.taobao.taopai.stage;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.taobao.taopai.media.FrameInfo;

import app.support.CameraSurfaceHolder;

/**
 * Provides input frames.
 */
public class FrameSource extends Stage2 implements Consumer2 {
    /**
     * Marks the base timestamp as already used. publishFrame sets it after computing an offset, so
     * later frames reuse that offset.
     */
    public static final long NO_TIMESTAMP = Long.MAX_VALUE;
    protected final StageHost2 renderer;
    private final CameraSurfaceHolder surfaceHolder;
    private SurfaceTextureImageHost imageHost;
    /**
     * Starts at 0, not NO_TIMESTAMP, so the first published frame sets timeOffset to its own
     * timestamp and is reported as time 0.0.
     */
    private long baseTimestamp = 0;
    private long timeOffset = 0;
    private final TimedValue frame = new TimedValue();
    private int orientation;

    public FrameSource(StageHost2 renderer) {
        this.renderer = renderer;
        this.surfaceHolder = new CameraSurfaceHolder();
        this.surfaceHolder.setSink(this::queueFrame);
    }

    public SurfaceHolder getInputHolder() {
        return surfaceHolder;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    private void setBaseTimestampOnThread(long timestamp) {
        setBaseTimestamp(timestamp);
    }

    /**
     * Posted to the GL thread so the write does not race publishFrame, which reads baseTimestamp
     * there. The next published frame after this call resets the offset.
     */
    public void updateTimestamp(long timestamp) {
        renderer.getGlContext().post(() -> setBaseTimestampOnThread(timestamp));
    }

    private void setBaseTimestamp(long timestamp) {
        baseTimestamp = timestamp;
    }

    /**
     * Called from the holder's sink. It hops to the GL thread before touching orientation or the
     * image host.
     */
    private void queueFrame(FrameInfo info) {
        renderer.getGlContext().post(() -> onFrame(info));
    }

    private void onFrame(FrameInfo info) {
        setOrientation(info.orientation);
    }

    /**
     * The value is kept even without an image host, so onStart can apply it to a host created
     * later.
     */
    private void setOrientation(int orientation) {
        this.orientation = orientation;
        if (null != imageHost) {
            imageHost.setOrientation(this.orientation);
        }
    }

    @Override
    protected void onStart() {
        // The image host is created, then attached to the renderer, then handed to the holder, so
        // frames only reach a host that is already attached.
        imageHost = new SurfaceTextureImageHost(renderer.getGlContext(), this);
        imageHost.setOrientation(orientation);
        renderer.attachRenderer(imageHost);
        surfaceHolder.setTexture(imageHost.getSurfaceTexture());
    }

    @Override
    protected void onStop() {
        // The holder is cut off from the texture first, then the renderer is detached, then the
        // host is released.
        surfaceHolder.setTexture((SurfaceTexture) null);
        renderer.attachRenderer((ResultListener) null);
        if (null != imageHost) {
            imageHost.release();
            imageHost = null;
        }
    }

    @Override
    protected void onUpdate() {
        // Requires an image host, so this must only run between onStart and onStop. advanceState
        // may latch a pending frame before the hasFrame check.
        imageHost.advanceState();
        if (!imageHost.hasFrame()) {
            return;
        }
        publishFrame();
    }

    /**
     * Receives notifications from the image host, which calls this right after latching a frame
     * from the idle state.
     */
    @Override
    public void accept(Object value) {
        if (!imageHost.hasFrame()) {
            return;
        }

        if (renderer.isReady()) {
            renderer.releaseStage();
        } else {
            publishFrame();
        }
    }

    /**
     * Example: the first frame at 3,000,000,000 gives an offset of 3,000,000,000 and a value of
     * 0.0. A later frame at 3,500,000,000 gives 0.5. After updateTimestamp(5,000,000,000), a frame
     * at 5,200,000,000 sets a new offset of 200,000,000 and also reports 5.0.
     */
    private void publishFrame() {
        // the first frame after a new base timestamp fixes the time offset
        final long timestamp = imageHost.getTimestamp();

        if (NO_TIMESTAMP != baseTimestamp) {
            timeOffset = timestamp - baseTimestamp;
            baseTimestamp = NO_TIMESTAMP;
        }

        frame.timeUs = timestamp;
        frame.value = (float) (timestamp - timeOffset) / 1000000000;
        renderer.setViewState(frame);
    }
}
