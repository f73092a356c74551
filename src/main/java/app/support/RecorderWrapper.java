/*
 * Adapts a MediaSink, created on the given Handler, to the DuplexMediaStream interface. Lifecycle
 * calls go straight to the sink, and sample start and stop go through the same sink viewed as a
 * MediaOutput. Track and listener setup are also passed to an AudioFeeder when one is present, and
 * close shuts the sink before the feeder.
 */
package app.support;

import android.media.MediaFormat;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.mediafw.MediaReader;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

public class RecorderWrapper implements DuplexMediaStream {

    private MediaSink sink;

    private AudioFeeder recorder;

    /**
     * The same object as sink, held through its MediaOutput interface for track, format and sample
     * calls.
     */
    private MediaOutput output;

    private EditSession session;

    public RecorderWrapper(EditSession session, Handler handler) {
        this.session = session;
        this.sink = new MediaSink(handler);
        this.output = this.sink;
    }

    @Override
    public void setPaused(boolean paused) {
        this.sink.setPaused(paused);
    }

    public boolean isReady() {
        return this.sink.isReady();
    }

    @Override
    public void start() {
        this.sink.start();
    }

    @Override
    public void stop() {
        this.sink.stop();
    }

    @Override
    public void close() {
        this.sink.close();
        if (null != this.recorder) {
            this.recorder.close();
        }
    }

    @Override
    public MediaTrack getTrack() {
        return output;
    }

    @Nullable
    @Override
    public MediaFormat getFormat() {
        return this.output.getFormat();
    }

    /**
     * Each track is registered on the sink first and then on the feeder, if present, with the same
     * index and format.
     */
    @Override
    public void addTrack(int trackIndex, @NonNull MediaFormat format) {
        this.sink.addTrack(trackIndex, format);
        if (null != this.recorder) {
            this.recorder.addTrack(trackIndex, format);
        }
    }

    /**
     * Both targets share one listener, so it may receive callbacks from each of them.
     */
    @Override
    public void setCompletionListener(@Nullable ResultCallback4<MediaStream, MediaFormat> l) {
        this.sink.setCompletionListener(l);
        if (null != this.recorder) {
            this.recorder.setCompletionListener(l);
        }
    }

    @Override
    public void setErrorListener(@Nullable TriCallback<MediaStream, MediaFormat, Throwable> l) {
        this.sink.setErrorListener(l);
        if (null != this.recorder) {
            this.recorder.setErrorListener(l);
        }
    }

    @Override
    public void start(@NonNull MediaReader<ByteBuffer> sample) {
        this.output.start(sample);
    }

    @Override
    public Future<Void> stop(@NonNull MediaReader<ByteBuffer> sample) {
        return this.output.stop(sample);
    }

    @Override
    public boolean isOpen() {
        return this.output.isOpen();
    }

}
