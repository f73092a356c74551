package com.taobao.taopai.mediafw;

/**
 * An input port that hands out the images its node has produced, one at a time (null when none
 * is ready).
 */
public interface ImageOutputPort<T> extends MediaInputPort {

    T acquireImageObject();
}
