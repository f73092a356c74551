package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The engine's muxer: the platform MP4 muxer, written to sample by sample with the range of the
 * buffer that holds the data.
 */
public class MediaMuxer implements Closeable {

    private final android.media.MediaMuxer muxer;

    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public MediaMuxer(android.media.MediaMuxer muxer) {
        this.muxer = muxer;
    }

    public int addTrack(MediaFormat format) {
        return muxer.addTrack(format);
    }

    public void start() {
        muxer.start();
    }

    public void stop() {
        muxer.stop();
    }

    /**
     * The platform muxer takes no decode time; samples are written in the order given.
     */
    public void writeSampleData(int trackIndex, ByteBuffer buffer, int offset, int size,
                                long presentationTimeUs, long decodeTimeUs, int flags) {
        info.set(offset, size, presentationTimeUs, flags);
        muxer.writeSampleData(trackIndex, buffer, info);
    }

    @Override
    public void close() throws IOException {
        muxer.release();
    }
}
