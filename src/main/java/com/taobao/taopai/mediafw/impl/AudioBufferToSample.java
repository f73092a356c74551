/*
 * Turns raw PCM bytes from a SampleReader into timestamped samples taken from the node's buffer
 * pool, and resamples them when the target rate differs from the source rate. configure must run
 * before pull, because frameSize and sampleRate feed every byte-to-frame and timestamp
 * calculation. pts counts the frames already sent and becomes a sample time as pts * 1_000_000 /
 * sampleRate. flush starts the optional MediaTrack processor with this node as its reader, finish
 * blocks until that processor has stopped, and close releases the resampler.
 */
package com.taobao.taopai.mediafw.impl;

import android.support.annotation.Nullable;

import com.taobao.taopai.media.ff.MediaFormats;
import com.taobao.taopai.media.ff.ResampleContext;
import com.taobao.taopai.mediafw.MediaReader;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.mediafw.SampleReader;
import com.taobao.tixel.android.media.MediaFormatSupport;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

import app.support.MediaTrack;
import app.support.Logger6;

public class AudioBufferToSample extends UseBufferNode<ByteBuffer>
  implements MediaReader<ByteBuffer> {
    private static final String TAG = "AudioBufferToSample";

    /**
     * Running count of frames sent so far; each sample's time is taken from it before it is
     * advanced.
     */
    private long pts;

    /**
     * Bytes per frame, used to turn byte counts into frame counts and back.
     */
    private int frameSize;

    private int sampleRate;

    /**
     * Scratch buffer: it holds the input for the resampler, and receives input that is thrown away
     * when no pooled sample is free.
     */
    private final ByteBuffer buffer = ByteBuffer.allocateDirect(8 * 1024);

    /**
     * May be null, in which case flush and finish do nothing.
     */
    private final MediaTrack processor;

    /**
     * Non-null only when configure asked for a different target rate and createResampler
     * succeeded; null sends pull down the direct path.
     */
    private ResampleContext resampler;

    public AudioBufferToSample(NodeContext context, @Nullable MediaTrack processor) {
        super(context);

        this.processor = processor;
    }

    /**
     * If the resampler cannot be created, createResampler returns null and pull falls back to
     * readDirect, passing the audio through at the source rate.
     */
    public void configure(int frameRate, int encoding, int channelCount, int targetFrameRate) {
        sampleRate = frameRate;
        frameSize = MediaFormatSupport.computeFrameSize(encoding, channelCount);

        if (targetFrameRate != frameRate) {
            resampler = AudioBufferToSample.createResampler(frameRate, encoding, channelCount, targetFrameRate);
        }
    }

    @Override
    public int flush() {
        if (null != processor) {
            processor.start(this);
        }
        return 0;
    }

    @Override
    public int finish() throws Throwable {
        if (null != processor) {
            Future<Void> f = processor.stop(null);
            if (null != f) {
                // Waits for the processor to stop; a failure inside it comes out of get as an
                // ExecutionException and leaves finish as a Throwable.
                f.get();
            }
        }
        return 0;
    }

    @Override
    public void close() {
        if (null != resampler) {
            resampler.close();
            // Cleared so a second close does not close the context again.
            resampler = null;
        }
    }

    @Override
    public int pull(SampleReader<ByteBuffer> reader) {
        if (null == resampler) {
            return readDirect(reader);
        }
        else {
            return readAndResample(reader);
        }
    }

    /**
     * Reads straight into a pooled sample. Example: ret 4096, frameSize 4, sampleRate 44100 and
     * pts 0 give sample time 0 and pts 1024; the next sample gets 1024 * 1_000_000 / 44100 = 23219
     * µs.
     */
    private int readDirect(SampleReader<ByteBuffer> reader) {
        MediaSample<ByteBuffer> sample = pollBuffer();
        if (null != sample) {
            int ret = reader.readSample(sample.buffer);
            if (ret > 0) {
                Logger6.warn(TAG, "Node(%d, %s): read sample size %d", context.getNodeId(), context.getName(), ret);
                sample.buffer.limit(ret);
                int sampleCount = ret / frameSize;
                // The time is taken before pts advances, so it marks the first frame of this
                // sample.
                sample.pts = pts * 1_000_000L / sampleRate;
                pts += sampleCount;

                Logger6.verbose(TAG, "readSampleFast, sending sample pts=%d", pts);

                sendBuffer(sample);
            }
            else {
                // Nothing was read, so the sample goes back to the pool unsent.
                addBuffer(sample);
            }
            return ret;
        }

        // No pooled sample is free, but the input is still read into the scratch buffer and
        // dropped, so the reader keeps moving forward.
        Logger6.warn(TAG, "Node(%d, %s): dropping audio sample", context.getNodeId(), context.getName());
        buffer.clear();
        return reader.readSample(buffer);
    }

    /**
     * Reads first, then converts into one pooled sample; if none is free, the input just read is
     * lost. Returns the input byte count, not the output count.
     */
    private int readAndResample(SampleReader<ByteBuffer> reader) {
        buffer.clear();
        int ret = reader.readSample(buffer);
        if (ret <= 0) {
            return ret;
        }

        final MediaSample<ByteBuffer> sample = pollBuffer();
        if (null == sample) {
            return ret;
        }

        sample.pts = pts * 1_000_000L / sampleRate;

        final ByteBuffer outputBuffer = sample.buffer;
        // Buffer capacity in frames caps how much the resampler may write in one call.
        final int outputSampleCount = outputBuffer.capacity() / frameSize;
        final int inputSampleCount = ret / frameSize;

        final int count = resampler.convert(
          outputBuffer, outputSampleCount,
          buffer, inputSampleCount
        );

        // count is in output frames, so the limit marks exactly the bytes written.
        outputBuffer.limit(frameSize * count);

        Logger6.verbose(TAG, "readAndResample, sending sample pts=%d", pts);

        sendBuffer(sample);

        pts += count;
        // make up the latency
        flushBuffered();

        return ret;
    }

    /**
     * Drains frames the resampler still holds, one full pooled buffer at a time. It stops when no
     * sample is free, or when getOutSamples(0), the output expected with no new input, is less
     * than a full buffer.
     */
    private void flushBuffered() {
        for (; ; ) {
            final MediaSample<ByteBuffer> sample = pollBuffer();
            if (null == sample) {
                return;
            }

            final ByteBuffer outputBuffer = sample.buffer;
            final int outputSampleCount = outputBuffer.capacity() / frameSize;

            int futureCount = resampler.getOutSamples(0);
            if (futureCount < outputSampleCount) {
                // return the sample to the collector
                addBuffer(sample);
                return;
            }

            sample.pts = pts * 1_000_000L / sampleRate;
            // Null input with a count of zero makes convert emit only what is already buffered.
            final int count = resampler.convert(
              outputBuffer, outputSampleCount,
              null, 0
            );
            outputBuffer.limit(frameSize * count);

            Logger6.verbose(TAG, "readBuffered sending sample pts=%d", pts);

            sendBuffer(sample);

            pts += count;
        }
    }

    /**
     * Input and output share the channel layout and sample format, so only the rate changes.
     * Returns null for an unknown encoding, an unknown channel count or a failed configure,
     * closing the context in the last case.
     */
    private static ResampleContext createResampler(int inputSampleRate, int inputEncoding, int inputChannelCount, int outputSampleRate) {
        final int inputFormat = MediaFormats.toSampleFormat(inputEncoding);
        if (-1 == inputFormat) {
            Logger6.error(TAG, "unsupported pcm encoding: %d", inputEncoding);
            return null;
        }

        final long inputChannelLayout = MediaFormats.toChannelLayout(inputChannelCount);
        if (0 == inputChannelLayout) {
            Logger6.error(TAG, "unsupported channel count: %d", inputChannelCount);
            return null;
        }

        ResampleContext resampleCtx = new ResampleContext();
        int ret = resampleCtx.configure(
          inputChannelLayout, inputFormat, inputSampleRate,
          inputChannelLayout, inputFormat, outputSampleRate
        );

        if (0 != ret) {
            Logger6.error(TAG, "failed to create resampler: %d", ret);
            resampleCtx.close();
            resampleCtx = null;
        }

        return resampleCtx;
    }
}
