// Stand-in for the FFmpeg packet of the engine's native library tbffmpeg (not on the host): the buffer an encoder
// writes a packet to, with its times, flags and size; with no native library nothing is written and they stay 0.
package com.taobao.taopai.media.ff;

import java.nio.ByteBuffer;

public class Packet {
    long handle;
    private ByteBuffer buffer;
    private long pts;
    private long dts;
    private int flags;
    private int size;

    /** the buffer the encoder writes the packet's data to */
    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public long getPts() {
        return pts;
    }

    public long getDts() {
        return dts;
    }

    public int getFlags() {
        return flags;
    }

    public int getSize() {
        return size;
    }
}
