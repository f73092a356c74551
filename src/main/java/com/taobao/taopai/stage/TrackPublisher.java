package com.taobao.taopai.stage;

import com.taobao.taopai.mediafw.FrameRenderer;

import app.support.StageComponent;

public class TrackPublisher extends Stage2 implements StageComponent {

    private StageHost2 renderer;

    public TrackPublisher(StageHost2 renderer) {
        this.renderer = renderer;
    }

    /**
     * Delivery runs on the GL thread: the host renders its frames into this renderer, null
     * detaches it.
     */
    public void postTrack(FrameRenderer trackParams) {
        renderer.getGlContext().post(() -> deliverTrack(trackParams));
    }

    private void deliverTrack(FrameRenderer trackParams) {
        renderer.attachFrameRenderer(trackParams);
    }

}
