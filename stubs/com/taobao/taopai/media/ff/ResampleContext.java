// Stand-in for the FFmpeg resampler of the engine's native library tbffmpeg (not on the host): the members the audio
// source node calls. With no native library configure fails (ENOSYS), so the node reads its PCM unconverted.
package com.taobao.taopai.media.ff;

import java.nio.ByteBuffer;

public class ResampleContext {

    public int configure(long inChannelLayout, int inSampleFormat, int inSampleRate,
                         long outChannelLayout, int outSampleFormat, int outSampleRate) {
        return -38;
    }

    public int convert(ByteBuffer out, int outCount, ByteBuffer in, int inCount) {
        return 0;
    }

    public int getOutSamples(int inCount) {
        return 0;
    }

    public void close() {
    }
}
