package com.taobao.taopai.mediafw;

/**
 * A timed piece of media moving between nodes: its data, the slot it came from, presentation and
 * decode times in microseconds and the codec buffer flags.
 */
public class MediaSample<T> {

    public T buffer;

    public int id;

    public long pts;

    public long dts;

    public int flags;
}
