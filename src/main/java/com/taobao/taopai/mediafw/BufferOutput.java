package com.taobao.taopai.mediafw;

/**
 * The input port that receives free buffers from the node upstream: each comes with its slot
 * (the codec's buffer index, handed back with the filled sample).
 */
public interface BufferOutput<T> extends MediaInputPort {

    void submit(int slot, T buffer);
}
