package com.taobao.taopai.mediafw;

/**
 * The input port of a GL node reading decoded frames from a texture: updateFrame latches the next
 * frame (false: none is ready yet), then its texture, transform and time (microseconds) are read.
 * Called on the GL thread of the node that offers it.
 */
public interface FrameSource extends MediaInputPort {

    boolean updateFrame();

    int getTextureId();

    float[] getTransformMatrix();

    long getTimestamp();
}
