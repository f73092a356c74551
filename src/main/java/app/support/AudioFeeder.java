/*
 * Bridges 16-bit PCM samples from voice callbacks into a pull-based media reader on a dedicated
 * handler thread. onVoice packs each short[] into a little-endian byte array, queues it in
 * pendingBuffers and posts MSG_FEED_SINK. On the handler thread, handleMessage asks the sink to
 * pull, and fillBuffer hands over the oldest pending array and moves it to returnedBuffers for
 * reuse. scheduleFeed then posts the next feed either at once or after 100 ms. The sink is
 * assigned only through runOnHandler, so start(sink) opens the flow and stop(sink) ends it.
 */
package app.support;

import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.android.librace.platform.IVoiceListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.Queue;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class AudioFeeder implements Handler.Callback, MediaOutput, IVoiceListener  {
    private static final int MSG_FEED_SINK = 1;
    private com.taobao.taopai.mediafw.MediaReader<ByteBuffer> sink;
    private MediaFormat format;

    /**
     * Both queues are concurrent because onVoice runs on the caller's thread while fillBuffer
     * polls on the handler thread; arrays cycle from pending to returned and back to onVoice.
     */
    private Queue<byte[]> pendingBuffers = new ConcurrentLinkedQueue<>();
    private Queue<byte[]> returnedBuffers = new ConcurrentLinkedQueue<>();

    private HandlerThread thread;
    private Handler handler;

    public AudioFeeder() {
        thread = new HandlerThread("AudioRecorder");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public MediaTrack getTrack() {
        return this;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void close() {
        thread.quitSafely();
    }

    @Override
    public void setCompletionListener(@Nullable ResultCallback4<MediaStream, MediaFormat> callback) {

    }

    @Override
    public void setErrorListener(@Nullable TriCallback<MediaStream, MediaFormat, Throwable> callback) {

    }

    @Override
    public void setPaused(boolean paused) {

    }

    @Nullable
    @Override
    public MediaFormat getFormat() {
        return format;
    }

    @Override
    public void addTrack(int index, @NonNull MediaFormat format) {
        this.format = format;
    }

    @Override
    public void start(@NonNull com.taobao.taopai.mediafw.MediaReader<ByteBuffer> sink) {
        // Off the handler thread, the sink assignment is posted before the feed message, so it
        // runs first and the first pull already sees the sink.
        runOnHandler(sink);
        handler.sendEmptyMessage(MSG_FEED_SINK);
    }

    @Override
    public Future<Void> stop(@NonNull com.taobao.taopai.mediafw.MediaReader<ByteBuffer> sink) {
        // Queued feeds and buffered audio are dropped before the sink is cleared; the future
        // completes once the handler thread has nulled sink, and is null when called on that
        // thread or when the post is refused.
        handler.removeMessages(MSG_FEED_SINK);
        pendingBuffers.clear();
        returnedBuffers.clear();
        return runOnHandler(null);
    }

    private Future<Void> runOnHandler(com.taobao.taopai.mediafw.MediaReader<ByteBuffer> sink) {
        Future<Void> future;
        if (ThreadUtils.isOnHandlerThread(handler)) {
            setSink(sink);
            future = null;
        } else {
            FutureTask<Void> task = new FutureTask<>(() -> setSinkOnHandler(sink));
            if (handler.post(task)) {
                future = task;
            } else {
                future = null;
            }
        }
        return future;
    }

    private Void setSinkOnHandler(com.taobao.taopai.mediafw.MediaReader sink) throws Exception {
        setSink(sink);
        return null;
    }

    private void setSink(com.taobao.taopai.mediafw.MediaReader<ByteBuffer> sink) {
        this.sink = sink;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FEED_SINK:
                final int size = pullFromSink();
                scheduleFeed(size);
                break;
        }
        return true;
    }

    @Override
    public void onVoice(short[] data, boolean playing) {
        if (sink == null) {
            return;
        }

        byte[] buf;
        buf = returnedBuffers.poll();
        // A recycled array is reused only if its length matches, e.g. 1024 samples need 2048
        // bytes; otherwise a new array is allocated and the polled one is dropped.
        if (buf == null || buf.length != data.length * 2) {
            buf = new byte[data.length * 2];
        }
        // 16-bit PCM samples as little-endian bytes
        ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(data);

        pendingBuffers.offer(buf);
        handler.sendEmptyMessage(MSG_FEED_SINK);
    }

    private int pullFromSink() {
        if (sink == null) {
            return 0;
        }
        return sink.pull(this::fillBuffer);
    }

    private int fillBuffer(ByteBuffer buffer) {
        int size = 0;
        final byte[] data = pendingBuffers.poll();
        if (data != null) {
            size = data.length;
            returnedBuffers.offer(data);

            buffer.clear();
            buffer.put(data);
            // Position goes back to 0 so the reader starts at the first byte, while the limit
            // stays at capacity from clear; the returned size, e.g. 2048, gives the valid length,
            // and the buffer must hold that many bytes or put throws.
            buffer.position(0);
        }
        return size;
    }

    private void scheduleFeed(int size) {
        if (sink == null) {
            return;
        }

        // A size of zero or less backs off for 100 ms; a positive size polls again at once to
        // drain the queue.
        if (size <= 0) {
            handler.sendEmptyMessageDelayed(MSG_FEED_SINK, 100);
        } else {
            handler.sendEmptyMessage(MSG_FEED_SINK);
        }
    }

}
