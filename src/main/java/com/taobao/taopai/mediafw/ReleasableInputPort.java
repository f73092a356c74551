package com.taobao.taopai.mediafw;

/**
 * The upstream side of a sample link: a node downstream hands back a sample's slot once it has
 * used its data, with the time it was used (Long.MAX_VALUE: not rendered).
 */
public interface ReleasableInputPort extends MediaInputPort {

    void releaseSample(int slot, long timeUs);
}
