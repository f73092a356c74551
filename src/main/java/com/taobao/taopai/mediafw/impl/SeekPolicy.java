package com.taobao.taopai.mediafw.impl;

/**
 * Decides which decoded frames go on and at what time: filterSample answers 0 to keep the frame,
 * anything else to drop it; mapTimestamp gives a kept frame's output time (microseconds).
 */
public interface SeekPolicy {

    int filterSample(long timeUs, int flags);

    long mapTimestamp(long timeUs);
}
