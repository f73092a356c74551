package com.taobao.taopai.media;

/**
 * One recorded piece of a take: the file, where it starts and ends on the take's timeline, and
 * the offset into the file, all in microseconds (the record page adds its clips by their
 * microsecond durations).
 */
public class MediaClipRange {

    public String path;

    public long offset;

    public long start;

    public long end;
}
