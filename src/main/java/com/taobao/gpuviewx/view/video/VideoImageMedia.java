package com.taobao.gpuviewx.view.video;

import tb.ImageMedia;

/**
 * Video frames as an image media, driven by the render time of the view that shows them: reset
 * starts again from a time, control moves playback to it.
 */
public abstract class VideoImageMedia extends ImageMedia {

    public VideoImageMedia(int width, int height) {
        super(width, height);
    }

    public abstract void reset(long renderTime);

    public abstract void control(long renderTime);
}
