/*
 * Wraps an Android MediaCodec as a pipeline node. Commands go to a driver chosen by API level, and
 * the driver receives this node. The public on* methods are where buffer, format and error events
 * come in. In buffer mode, each input buffer the codec frees is cleared and submitted to the bound
 * sink, and accept or consume queue filled samples back into the codec. In surface-format mode,
 * chosen by the input format's color format, there is no buffer port and input comes through a
 * surface obtained from the driver. Output buffers go to the subclass's onOutputBuffer.
 * handleStart, handleStop and handleRelease each end in a context.sendMessage whose kind matches a
 * case of setFlag, which sets the node state. Codec failures are logged and reported to the
 * context with numeric codes instead of being thrown.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.Surface;

import app.support.Logger6;
import com.taobao.taopai.media.CodecConfig;
import com.taobao.taopai.mediafw.CodecDriver;
import com.taobao.taopai.mediafw.BufferOutput;
import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.MediaSink;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.NodeContext;

import java.nio.ByteBuffer;

public abstract class CodecNode extends BaseMediaNode implements MediaSink {
    protected final MediaCodec codec;

    private final boolean surfaceInput;

    private final MediaFormat inputFormat;

    private MediaFormat outputFormat;

    private Surface inputSurface;

    /**
     * Bit set of STATE_STARTED and STATE_END_SIGNALED; in this class it only gains bits, through
     * markStarted and processPendingState.
     */
    protected int stateFlags = 0;

    private BufferOutput<ByteBuffer> inputBufferSink;

    /**
     * Only the FLAG_STOP bit is read, and it decides whether handleStop or handleRelease is the
     * one that calls codec.stop.
     */
    private final int codecFlags;

    private CodecDriver driver;

    public CodecNode(NodeContext context, Looper looper, CodecConfig codecConfig, boolean surfaceInput, int codecFlags) {
        super(context);
        this.codec = codecConfig.getCodec();
        this.codecFlags = codecFlags;
        this.inputFormat = codecConfig.getFormat();
        this.surfaceInput = surfaceInput;

        // On API 21 and up CodecDriver21 is used, below that CodecDriverLegacy; commands, buffer
        // lookups and the input surface all go through this driver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            driver = new CodecDriver21(codec, this, looper);
        } else {
            driver = new CodecDriverLegacy(codec, this, looper);
        }
    }

    public final MediaFormat getInputFormat() {
        return inputFormat;
    }

    /**
     * outputFormat stays null until onOutputFormatChanged has been applied through context.post.
     * context.checkThread() runs before it is read: the format is applied on the pipeline thread.
     */
    public MediaFormat getOutputFormat() {
        context.checkThread();
        return outputFormat;
    }

    public final Surface getInputSurface() {
        return inputSurface;
    }

    protected void createInputSurface() throws Throwable {
        final Surface surface = driver.obtainInputSurface();
        if (null != surface) {
            // A null surface leaves inputSurface unset and posts no event. Otherwise the
            // assignment and event 0 are deferred through context.post.
            context.post(() -> onSurfaceCreated(surface));
        }
    }

    private void onSurfaceCreated(Surface surface) {
        setInputSurface(surface);
    }

    private void setInputSurface(Surface surface) {
        inputSurface = surface;
        context.reportEvent(0);
    }

    @Override
    public MediaTag getOutputPort(int port) {
        // In buffer mode port 0 is this node itself, so an upstream stage can bind it as its sink;
        // in surface-format mode every index gives null.
        if (0 == port && !usesSurfaceFormat()) {
            return this;
        }
        return null;
    }

    @Override
    public void setInputPort(int port, MediaInputPort binder) {
        // The binder is cast unchecked; in surface-format mode the call is ignored, so
        // inputBufferSink stays null there.
        if (0 == port && !usesSurfaceFormat()) {
            setInputBufferSink((BufferOutput<ByteBuffer>)binder);
        }
    }

    private void setInputBufferSink(BufferOutput<ByteBuffer> sink) {
        inputBufferSink = sink;
    }

    /**
     * A -1 result makes flush return early without sending its command; subclasses extend the
     * check.
     */
    protected int validatePorts() {
        if (!usesSurfaceFormat() && null == inputBufferSink) {
            Logger6.warn("MediaCodec", "Node(%d, %s) sink port not connected", context.getNodeId(), context.getName());
            return -1;
        }

        return 0;
    }

    @Override
    public final int flush() {
        final int r = validatePorts();
        if (r < 0) {
            return r;
        }

        // The driver interprets the command codes; flush alone is gated on validatePorts, while
        // finish, start and reset send unconditionally.
        driver.sendCommand(6);
        return 1;
    }

    @Override
    public final int finish() {
        driver.sendCommand(7);
        return 1;
    }

    @Override
    public final int start() {
        driver.sendCommand(9);
        return 1;
    }

    @Override
    public void close() {
        // Releases the codec directly, without the driver and without any state message.
        codec.release();
    }

    public final void reset() {
        driver.sendCommand(4);
    }

    @Override
    public boolean accept(Object sample) {
        return queueInputSample((MediaSample) sample);
    }

    public boolean queueInputSample(MediaSample<ByteBuffer> sample) {
        // The queued range is the buffer's position and remaining bytes, so position 16 with limit
        // 1040 queues offset 16, size 1024; sample.id must be the codec input index the buffer was
        // submitted with.
        final ByteBuffer view = sample.buffer;

        final int slot = sample.id;
        final int offset = view.position();
        final int size = view.remaining();
        final long timeUs = sample.pts;
        final int flags = sample.flags;

        Logger6.verbose("MediaCodec", "Node(%d, %s): queueInputBuffer index=%d %d +%d pts=%d flags=%d", context.getNodeId(), context.getName(), slot, offset, size, timeUs, flags);
        // queueInputBuffer failures are logged and reported through the context; this always returns true.
        queueCodecInput(slot, offset, size, timeUs, flags);
        return true;
    }

    @Override
    public void consume(MediaSample sample) {
        int slot = sample.id;
        Logger6.verbose("MediaCodec", "Node(%d, %s): queueInputBuffer index=%d EOS", context.getNodeId(), context.getName(), slot);
        // End of stream is queued as an empty buffer at pts 0 on the sample's slot, carrying only
        // BUFFER_FLAG_END_OF_STREAM.
        queueCodecInput(slot, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    private void notifyState(int idx) {
        // Status 0 gives EXECUTING; any other status, such as the -1 from handleStart, leaves the
        // node IDLE.
        context.setState(0 == idx ? MediaNode.State.EXECUTING : MediaNode.State.IDLE);
    }

    /**
     * The driver is released first, then the codec is stopped only when FLAG_STOP is set;
     * stopIfRunning tests the opposite, so handleStop and handleRelease never both stop the codec.
     */
    protected void stopCodec() throws Throwable {
        driver.release();
        if (hasStopFlag()) {
            codec.stop();
        }
    }

    private void stopIfRunning() throws Exception {
        if (!hasStopFlag()) {
            codec.stop();
        }
    }

    private void setStateIdle() {
        context.setState(MediaNode.State.IDLE);
    }

    private void setStateLoaded() {
        context.setState(MediaNode.State.LOADED);
    }

    private void dispatchInputBuffer(int slot) {
        Logger6.verbose("MediaCodec", "Node(%d, %s): onInputBufferAvailable: %d", context.getNodeId(), context.getName(), slot);

        ByteBuffer view = fetchInputBuffer(slot);
        if (null == view) {
            return;
        }

        // clear resets position to 0 and limit to capacity, so the sink sees the whole buffer
        // whatever the codec left in it.
        view.clear();
        inputBufferSink.submit(slot, view);
    }

    @Nullable
    MediaFormat fetchOutputFormat() {
        try {
            return codec.getOutputFormat();
        } catch (Throwable t) {
            Logger6.error("MediaCodec", t, "Node(%d, %s): getOutputFormat", context.getNodeId(), context.getName());
            context.reportError(t, 774);
        }
        return null;
    }

    @Nullable
    private ByteBuffer fetchInputBuffer(int slot) {
        // As with the other fetch helpers, a failure is logged, reported with its own code and
        // turned into null, so callers skip the slot instead of unwinding.
        try {
            return driver.obtainInputBuffer(slot);
        } catch (Throwable t) {
            Logger6.error("MediaCodec", t, "Node(%d, %s): getInputBuffer %d", context.getNodeId(), context.getName(), slot);
            context.reportError(t, 773);
        }
        return null;
    }

    @Nullable
    protected ByteBuffer fetchOutputBuffer(int slot) {
        try {
            return driver.obtainOutputBuffer(slot);
        } catch (Throwable t) {
            Logger6.error("MediaCodec", t, "Node(%d, %s): getOutputBuffer %d", context.getNodeId(), context.getName(), slot);
            context.reportError(t, 772);
        }
        return null;
    }

    protected abstract void onOutputBuffer(int index, BufferInfo info) throws Throwable;

    /**
     * Releases without rendering; unlike guardedReleaseSample it bypasses the driver and takes no
     * timestamp.
     */
    protected void releaseOutputBuffer(int slot) {
        try {
            codec.releaseOutputBuffer(slot, false);
        } catch (Exception ex) {
            Logger6.logThrowable("MediaCodec", ex, "guardedReleaseOutputBuffer");
            context.reportError(ex, 770);
        }
    }

    protected void guardedReleaseSample(int slot, long timeUs) {
        try {
            // Hands slot and timestamp to the driver; failures are reported with the same code as
            // releaseOutputBuffer.
            driver.releaseBuffer(slot, timeUs);
        } catch (Throwable ex) {
            Logger6.error("MediaCodec", ex, "Node(%d, %s): guardedReleaseOutputBuffer", context.getNodeId(), context.getName());
            context.reportError(ex, 770);
        }
    }

    private void signalEos() {
        try {
            codec.signalEndOfInputStream();
        } catch (Throwable t) {
            // Failures here are only logged, not reported to the context.
            Logger6.error("MediaCodec", t, "Node(%d, %s): signalEndOfInputStream", context.getNodeId(), context.getName());
        }
    }

    private void queueCodecInput(int slot, int offset, int size, long timeUs, int flags) {
        try {
            codec.queueInputBuffer(slot, offset, size, timeUs, flags);
        } catch (Throwable t) {
            Logger6.error("MediaCodec", t, "Node(%d, %s): queueInputBuffer index=%d offset=%d size=%d pts=%d flags=%d", context.getNodeId(), context.getName(), slot, offset, size, timeUs, flags);
            context.reportError(t, 768);
        }
    }

    private boolean trySignalEndOfInput() {
        // The method always returns true, so the end-signaled bit is set on the first started
        // pass; only surface-format mode calls signalEndOfInputStream.
        if (usesSurfaceFormat()) {
            signalEos();
        }

        return true;
    }

    private boolean processPendingState() {
        final int state = stateFlags;
        // Returns false until STATE_STARTED is set; after that, end of input is signaled once,
        // guarded by STATE_END_SIGNALED.
        if ((state & STATE_STARTED) == 0) {
            return false;
        }

        if ((state & STATE_END_SIGNALED) == 0 && trySignalEndOfInput()) {
            stateFlags |= STATE_END_SIGNALED;
        }

        return true;
    }

    public void markStarted() {
        // Trace: stateFlags 0 becomes 0x01, processPendingState finds it started but not signaled,
        // and stateFlags ends as 0x03 within this one call.
        stateFlags |= STATE_STARTED;
        processPendingState();
    }

    @Override
    public final void setFlag(int kind, int status) {
        switch (kind) {
            // start finished
            case 0:
                notifyState(status);
                break;
            // notify node has been stopped
            case 1:
                setStateIdle();
                break;
            // notify node has been released
            case 2:
                setStateLoaded();
                break;
        }
    }

    protected final boolean isSurfaceInput() {
        return surfaceInput;
    }

    protected final boolean usesSurfaceFormat() {
        // Surface-format mode needs KEY_COLOR_FORMAT to equal COLOR_FormatSurface; a missing key
        // means buffer mode. This is independent of the surfaceInput flag.
        return inputFormat.containsKey(MediaFormat.KEY_COLOR_FORMAT)
                && MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface == inputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
    }

    protected MediaFormat transformOutputFormat(MediaFormat mediaFormat) {
        // Hook run before the output format is stored; the default keeps the codec's format.
        return mediaFormat;
    }

    @Override
    protected void onEndOfStream(int slot) {
        // End of stream resets the codec through driver command 4.
        reset();
    }

    public void onInputBufferReady(final int slot) {
        try {
            // Exceptions from fetching or submitting the buffer, including ones thrown by the
            // sink, are reported with code 768 instead of propagating.
            dispatchInputBuffer(slot);
        } catch (Throwable t) {
            context.reportError(t, 768);
        }
    }

    public void onOutputBufferReady(int slot, BufferInfo bufferInfo) {
        Logger6.verbose("MediaCodec", "Node(%d, %s): dequeueOutputBuffer index=%d %d +%d flags=%d pts=%d", context.getNodeId(), context.getName(), slot, bufferInfo.offset, bufferInfo.size, bufferInfo.flags, bufferInfo.presentationTimeUs);
        try {
            onOutputBuffer(slot, bufferInfo);
        } catch (Throwable t) {
            context.reportError(t, 768);
        }
    }

    public void onOutputFormatChanged(MediaFormat format) {
        final String mime = format.getString(MediaFormat.KEY_MIME);
        Logger6.info("MediaCodec", "Node(%d, %s): output format available: %s", context.getNodeId(), context.getName(), mime);
        // Storing the format is deferred through context.post; only the MIME type is logged on
        // this path.
        context.post(() -> applyOutputFormat(format));
    }

    private void applyOutputFormat(MediaFormat mediaFormat) {
        outputFormat = transformOutputFormat(mediaFormat);
        // Event 0 is reported both here and when the input surface is set.
        context.reportEvent(0);
    }

    public void onCodecError(Exception e) {
        context.reportError(e, 769);
    }

    /**
     * Post IDLE -> EXECUTE
     */
    public void handleStart() {
        int error = 0;
        try {
            createInputSurface();
        } catch (Throwable throwable) {
            error = -1;
            context.reportError(throwable, 768);
        }

        // Message 0 carries 0 or -1 as the start result; the surface itself is stored later by the
        // posted onSurfaceCreated.
        context.sendMessage(0, error);
    }

    /**
     * Post EXECUTE -> IDLE
     */
    public void handleStop() {
        try {
            stopCodec();
        } catch (Throwable throwable) {
            context.reportError(throwable, 768);
        }
        // Sent with status 0 even when stopping failed, and setFlag maps kind 1 to IDLE.
        context.sendMessage(1, 0);
    }

    /**
     * Post IDLE -> LOADED
     */
    public void handleRelease() {
        try {
            stopIfRunning();
        } catch (Throwable throwable) {
            context.reportError(throwable, 768);
        }
        // Also unconditional; setFlag maps kind 2 to LOADED.
        context.sendMessage(2, 0);
    }

    private final boolean hasStopFlag() {
        return (codecFlags & FLAG_STOP) != 0;
    }

    /**
     * Bit 30 of codecFlags.
     */
    private static final int FLAG_STOP = 0x40000000;

    private static final int STATE_STARTED = 0x01;
    private static final int STATE_END_SIGNALED = 0x02;
}
