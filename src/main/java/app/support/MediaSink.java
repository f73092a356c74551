/*
 * Two threads share this source. The caller's thread opens and closes the microphone, while a
 * private handler thread runs a feed loop that hands PCM to the attached sink. The audioRecord
 * field is guarded by the object's lock, so read never meets a record that stop is releasing.
 * addTrack must come before start, since start does nothing without a format, and close ends the
 * loop thread so it cannot run again.
 */
package app.support;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.mediafw.MediaReader;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The microphone as a recording's audio source: addTrack gives the PCM format (sample rate,
 * channels, 16 bit), start opens the microphone and reports the stream configured with its format
 * (the completion listener), or the error when it does not open; while a sink is attached and the
 * stream is not paused, each pull of the sink reads the next PCM into its buffer; stop closes the
 * microphone. The listeners are called on the given handler.
 */
public class MediaSink implements MediaOutput, Handler.Callback {

    private static final int MSG_FEED_SINK = 1;

    private final Handler callbackHandler;

    private final HandlerThread thread;

    private final Handler handler;

    private MediaFormat format;

    private AudioRecord audioRecord;

    private MediaReader<ByteBuffer> sink;

    /**
     * Written from any thread and read by the feed loop, hence volatile.
     */
    private volatile boolean paused;

    private ResultCallback4<MediaStream, MediaFormat> completionListener;

    private TriCallback<MediaStream, MediaFormat, Throwable> errorListener;

    public MediaSink(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
        thread = new HandlerThread("AudioSink");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    @Nullable
    @Override
    public MediaFormat getFormat() {
        return format;
    }

    @Override
    public void addTrack(int trackId, @NonNull MediaFormat format) {
        this.format = format;
    }

    @Override
    public void setCompletionListener(@Nullable ResultCallback4<MediaStream, MediaFormat> listener) {
        this.completionListener = listener;
    }

    @Override
    public void setErrorListener(@Nullable TriCallback<MediaStream, MediaFormat, Throwable> listener) {
        this.errorListener = listener;
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * True once the microphone is open and recording.
     */
    public synchronized boolean isReady() {
        return null != audioRecord && AudioRecord.RECORDSTATE_RECORDING == audioRecord.getRecordingState();
    }

    @Override
    public synchronized void start() {
        // A second start, or a start before addTrack, returns without calling either listener.
        if (null != audioRecord || null == format) {
            return;
        }
        final int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // A channel count of 1 records mono; any other count records stereo.
        final int channelConfig = 1 == format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        // The buffer is never under 8 KiB: a minimum of 3,840 bytes becomes 8,192, while 16,000
        // stays as it is.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT), 8 * 1024);
        try {
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (AudioRecord.STATE_INITIALIZED != record.getState()) {
                // The uninitialised record is released before the throw so it does not hold the
                // microphone; the catch below reports the failure to the error listener.
                record.release();
                throw new IllegalStateException("microphone not available");
            }
            record.startRecording();
            audioRecord = record;
            // Starts the feed loop. A message that finds no sink ends the loop until start(sink)
            // sends the next one.
            handler.sendEmptyMessage(MSG_FEED_SINK);
            callbackHandler.post(this::notifyConfigured);
        } catch (Throwable t) {
            callbackHandler.post(() -> notifyError(t));
        }
    }

    @Override
    public synchronized void stop() {
        if (null == audioRecord) {
            return;
        }
        audioRecord.stop();
        audioRecord.release();
        // Once this is null, read yields 0, so an attached sink keeps polling every 10 ms without
        // touching a released record.
        audioRecord = null;
    }

    @Override
    public void close() {
        stop();
        // Stopping first releases the microphone; quitSafely then lets messages that are already
        // due run before the thread ends.
        thread.quitSafely();
    }

    @Override
    public MediaTrack getTrack() {
        return this;
    }

    @Override
    public void start(@NonNull MediaReader<ByteBuffer> sink) {
        // The sink is set on the AudioSink thread, and this runnable is queued ahead of the feed
        // message, so that message already sees the sink.
        handler.post(() -> this.sink = sink);
        handler.sendEmptyMessage(MSG_FEED_SINK);
    }

    /**
     * The future completes once the sink is detached on the reading thread.
     */
    @Override
    public Future<Void> stop(@Nullable MediaReader<ByteBuffer> sink) {
        FutureTask<Void> task = new FutureTask<>(() -> this.sink = null, null);
        // Returns null when the thread's looper has already quit and the task cannot be queued.
        return handler.post(task) ? task : null;
    }

    @Override
    public boolean isOpen() {
        // Open means a format is known, not that the microphone is recording; isReady tells that.
        return null != format;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (MSG_FEED_SINK == msg.what && null != sink) {
            // A paused stream reads nothing and counts as an empty read; otherwise the loop goes
            // by the size sink.pull returns after calling read.
            final int size = paused ? 0 : sink.pull(this::read);
            // An empty read tries again shortly instead of spinning.
            if (size > 0) {
                handler.sendEmptyMessage(MSG_FEED_SINK);
            } else {
                handler.sendEmptyMessageDelayed(MSG_FEED_SINK, 10);
            }
        }
        return true;
    }

    private synchronized int read(ByteBuffer buffer) {
        if (null == audioRecord) {
            return 0;
        }
        buffer.clear();
        final int size = audioRecord.read(buffer, buffer.capacity());
        buffer.position(0);
        // Negative error codes from AudioRecord become 0, which sends the loop into its 10 ms
        // wait.
        return Math.max(size, 0);
    }

    private void notifyConfigured() {
        if (null != completionListener) {
            try {
                completionListener.accept(this, format);
            } catch (Exception e) {
                // A listener that throws is reported through the error listener with the same
                // stream and format.
                notifyError(e);
            }
        }
    }

    private void notifyError(Throwable error) {
        if (null != errorListener) {
            errorListener.accept(this, format, error);
        }
    }
}
