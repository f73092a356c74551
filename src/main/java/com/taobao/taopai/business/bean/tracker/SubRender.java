package com.taobao.taopai.business.bean.tracker;

/**
 * A pass's frames and the time it took.
 */
public class SubRender {

    public long frames;

    public long time;

    public SubRender(long frames, long time) {
        this.frames = frames;
        this.time = time;
    }
}
