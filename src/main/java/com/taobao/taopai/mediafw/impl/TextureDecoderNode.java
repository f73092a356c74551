/*
 * Turns frames that a decoder renders into a Surface into GL texture frames for a downstream
 * handler. onConfigure creates a texture, a SurfaceTexture on it and a Surface, then publishes the
 * Surface. accept filters incoming samples, remaps their times and queues them. markLoaded takes
 * one sample at a time, keeps it as pending and releases it to the surface with a nanosecond
 * timestamp. When the SurfaceTexture signals a frame, doConfigure marks it ready and calls the
 * sink, which calls updateFrame to latch the image, make the pending sample current and release
 * the next one. End of stream is reported after teardown, once nothing is pending or queued.
 */
package com.taobao.taopai.mediafw.impl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.GuardedBy;
import android.view.Surface;

import app.support.Logger6;
import app.support.ThreadUtils;

import com.taobao.taopai.mediafw.FrameSource;
import com.taobao.taopai.mediafw.MediaFilter;
import com.taobao.taopai.mediafw.MediaFrameHandler;
import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.ReleasableInputPort;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.opengl.GLContext;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

public class TextureDecoderNode extends GlNode
	implements FrameSource, MediaFilter<MediaSample<ByteBuffer> >, SurfaceTexture.OnFrameAvailableListener, Handler.Callback {
    private static final String TAG = "DecoderTextureQueue";

    @Override
    public MediaInputPort getInputPort(int postId) {
	// Only port 0 exists; any other id returns null.
	return postCommand(postId);
    }

    @Override
    public MediaTag getOutputPort(int portId) {
	return getFilter(portId);
    }

    /**
     * Bit 0 is set by onTeardown and means the input has ended.
     */
    private int eosFlags;

    private Surface surface3;
    private ReleasableInputPort source;
    private MediaFrameHandler sink;
    private SeekPolicy filter;

    /**
     * Incoming frames waiting for {@link #updateFrame()}
     */
    @GuardedBy("this")
    private final ArrayDeque<MediaSample<?> > sampleQueue = new ArrayDeque<MediaSample<?> >();

    /**
     * Subtracted from each pts before it is converted to the surface's nanosecond timestamp.
     */
    private long timeOffset;
    /**
     * Set when the SurfaceTexture signals a frame, and cleared when updateFrame consumes it.
     */
    private boolean frameReady;

    /**
     * Released to the surface but not yet latched; keeping at most one keeps a single frame in
     * flight.
     */
    private MediaSample<?> pendingSample;
    private MediaSample<?> currentSample;

    /**
     * @see #getTextureId
     */
    private int textureId;

    /**
     * @see #getTransformMatrix
     */
    private final float[] transformMatrix = new float[16];

    private SurfaceTexture surfaceTexture;

    public TextureDecoderNode(final NodeContext context, final GLContext glContext) {
	super(context, glContext);
    }

    public void setFilter(final SeekPolicy value) {
	this.filter = value;
    }

    public void setSink(final MediaFrameHandler value) {
	this.sink = value;
    }

    @Override
    public void setOutputPort(int portId, MediaTag port) {
	if (0 != portId)
	    throw new IndexOutOfBoundsException();

	setSink((MediaFrameHandler)port);
    }

    public void setSource(final ReleasableInputPort source) {
	this.source = source;
    }

    @Override
    public void setInputPort(int portId, MediaInputPort port) {
	if (0 != portId)
	    throw new IndexOutOfBoundsException();

	setSource((ReleasableInputPort)port);
    }

    public Surface getSurface() {
	return surface3;
    }

    private void setSurface(final Surface surface) {
	this.surface3 = surface;
	// Event 0 tells listeners that getSurface now returns the decoder's output surface.
	context.reportEvent(0);
    }

    @Override
    protected int validateStart() {
	if (null == source || null == sink) {
	    Logger6.warn(TAG, "Node(%d, %s): source or sink not connected", context.getNodeId(), context.getName());
	    return -1;
	}

	return 0;
    }

    @Override
    protected void onConfigure() {
	int[] textures = new int[1];
	// The texture is created on the current GL context, so this runs where that context is
	// current.
	GLES20.glGenTextures(1, textures, 0);
	this.textureId = textures[0];

	this.surfaceTexture = new SurfaceTexture(textureId);

	// On API 21 and later, callbacks arrive on the shared handler; before that, onFrameAvailable
	// moves the work there itself.
	if (Build.VERSION.SDK_INT >= 21) {
	    surfaceTexture.setOnFrameAvailableListener(this, HandlerMediaNode.getSharedHandler());
	} else {
	    surfaceTexture.setOnFrameAvailableListener(this);
	}

	final Surface surface = new Surface(surfaceTexture);
	context.post(() -> onSurfaceReady(surface));
    }

    private void onSurfaceReady(Surface surface) {
	setSurface(surface);
    }

    @Override
    protected void onRelease() {
	if (null != surface3) {
	    surface3.release();
	}
	// Assumes onConfigure ran, because surfaceTexture is only created there.
	surfaceTexture.release();
	GLES20.glDeleteTextures(1, new int[] { textureId}, 0);
    }

    @Override
    protected void onStart() {
	// Posts the default event, which reaches onMessage and releases the first queued sample.
	postDefaultEvent();
    }

    @Override
    protected void onTeardown(int sinkId) {
	eosFlags |= 1;
	markIdle();
    }

    private boolean markIdle() {
	if (0 == (eosFlags & 0x01))
	    return false;

	// End of stream waits until the last released frame is latched and the queue is empty.
	if (null != pendingSample) {
	    Logger6.verbose(TAG, "Host(%d, %s): EOS check: sample pending", context.getNodeId(), context.getName());
	    return false;
	}

	if (!sampleQueue.isEmpty()) {
	    Logger6.verbose(TAG, "Host(%d, %s): EOS check: queue not empty", context.getNodeId(), context.getName());
	    return false;
	}

	// just send eos
	context.reportInt(0);
	return true;
    }

    private void markLoaded() {
	final MediaSample<?> sample;
	// The queue is guarded by this lock because accept fills it.
	synchronized (this) {
	    sample = sampleQueue.poll();
	}

	if (null == sample) {
	    Logger6.verbose(TAG, "Node(%d, %s): no next sample", context.getNodeId(), context.getName());
	    return;
	}

	Logger6.verbose(TAG, "Host(%d, %s): queue sample to SurfaceTexture: pts=%d", context.getNodeId(), context.getName(), sample.pts);
	pendingSample = sample;
	// For example, pts 33366 us with an offset of 0 becomes 33366000 ns, which updateFrame later
	// expects from the texture.
	final long timestamp = TimeUnit.MICROSECONDS.toNanos(sample.pts - timeOffset);
	source.releaseSample(sample.id, timestamp);
    }

    @Override
    public boolean accept(MediaSample<ByteBuffer> sample) {
	final long position = sample.pts;
	if (null != filter) {
	    // Filter result 0 keeps the sample with a remapped pts; any other result releases it with
	    // Long.MAX_VALUE and still reports it as accepted.
	    final int filterResult = filter.filterSample(position, sample.flags);

	    switch (filterResult) {
	    case 0:
		// intended
		sample.pts = filter.mapTimestamp(position);
		break;

	    default:
		source.releaseSample(sample.id, Long.MAX_VALUE);
		return true;
	    }
	}

	final boolean wakeUp;

	synchronized (this) {
	    // A wake-up is posted only when the queue goes from empty to non-empty; otherwise, earlier
	    // samples are already waiting for the next updateFrame.
	    wakeUp = sampleQueue.isEmpty();
	    sampleQueue.addLast(sample);
	}

	Logger6.verbose(TAG, "Node(%d, %s): queue frame %d wakeUp=%b", context.getNodeId(), context.getName(), sample.pts, wakeUp);

	if (wakeUp) {
	    postDefaultEvent();
	}

	return true;
    }

    // implements FrameSource

    @Override
    public int getTextureId() {
	assertThread();
	return textureId;
    }

    @Override
    public float[] getTransformMatrix() {
	assertThread();
	return transformMatrix;
    }

    @Override
    public long getTimestamp() {
	assertThread();
	// Long.MAX_VALUE until the first frame is latched.
	return null == currentSample ? Long.MAX_VALUE : currentSample.pts;
    }

    @Override
    public boolean updateFrame() {
	assertThread();

	// Once end of stream is reported, no further frames are produced.
	if (markIdle()) {
	    return false;
	}

	if (!frameReady) {
	    Logger6.verbose(TAG, "Node(%d, %s): next frame not ready", context.getNodeId(), context.getName());
	    return false;
	}

	if (null == pendingSample) {
	    Logger6.error(TAG, "Node(%d, %s): BUG: no pending sample", context.getNodeId(), context.getName());
	}

	// The pending sample becomes current before latching, so getTimestamp matches the new texture
	// contents.
	currentSample = pendingSample;
	pendingSample = null;
	frameReady = false;

	try {
	    surfaceTexture.updateTexImage();
	    surfaceTexture.getTransformMatrix(transformMatrix);

	    final long timestamp = surfaceTexture.getTimestamp();
	    if (null != currentSample) {
		final long target = TimeUnit.MICROSECONDS.toNanos(currentSample.pts - timeOffset);
		// Any mismatch between the expected and the latched timestamp is only logged.
		if (target != timestamp) {
		    Logger6.warn(TAG, "Node(%d, %s): timestamp mismatch: %dus vs %dns", context.getNodeId(), context.getName(), currentSample.pts - timeOffset, timestamp);
		}
	    }
	} catch (Throwable ex) {
	    // Latch errors are reported with code 513, and the next sample is still released.
	    context.reportError(ex, 513);
	}

	// Releasing the next sample lets the decoder render the following frame.
	markLoaded();
	return true;
    }

    @Override
    protected void onMessage(int what, int arg, Object data) {
	// Releases only when nothing is pending, which keeps one frame in flight.
	if (null == pendingSample) {
	    markLoaded();
	}
    }

    private void doConfigure() {
	frameReady = true;
	// The sink is expected to call updateFrame, which needs frameReady set first.
	sink.handle(this);
    }

    // implements SurfaceTexture.OnFrameAvailableListener

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
	Logger6.verbose(TAG, "Node(%d, %s): onFrameAvailable", context.getNodeId(), context.getName());
	if (Build.VERSION.SDK_INT >= 21) {
	    // sent from handler
	    doConfigure();
	} else {
	    final Handler handler = HandlerMediaNode.getSharedHandler();
	    // Before API 21, the work runs directly if already on the shared handler thread; otherwise
	    // it is posted there.
	    if (ThreadUtils.isOnHandlerThread(handler)) {
		doConfigure();
	    } else {
		handler.post(() -> doConfigure());
	    }
	}
    }

    public FrameSource postCommand(int postId) {
	return 0 == postId ? this : null;
    }

    public MediaFilter getFilter(int portId) {
	return 0 == portId ? this : null;
    }

    @Override
    protected void onStop() {
    }
}
