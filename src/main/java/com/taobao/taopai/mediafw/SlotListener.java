package com.taobao.taopai.mediafw;

/**
 * The input side of a link that is told when a free slot (a buffer to fill) is waiting downstream,
 * so it can produce the next sample.
 */
public interface SlotListener extends MediaInputPort {

    void onBufferAvailable();
}
